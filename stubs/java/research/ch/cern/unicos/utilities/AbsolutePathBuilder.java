package research.ch.cern.unicos.utilities;

import java.nio.file.Paths;

import javax.xml.xpath.XPathExpressionException;

import research.ch.cern.unicos.core.CoreManager;

// Stand-in for the host's path builder: a config file parameter resolved against the config file's folder.
public final class AbsolutePathBuilder {
    public static String getApplicationPathParameter(final String name) throws XPathExpressionException {
        final String value = CoreManager.getITechnicalParameters().getXMLConfigMapper().getApplicationParameter(name);
        return Paths.get(System.getProperty("config")).toAbsolutePath().resolveSibling(value).toString();
    }
}
