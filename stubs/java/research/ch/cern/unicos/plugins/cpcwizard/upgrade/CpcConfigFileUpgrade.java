package research.ch.cern.unicos.plugins.cpcwizard.upgrade;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import research.ch.cern.unicos.utilities.upgrade.IConfigFileUpgrade;

// Stand-in for the host's config file upgrade: the template, with each top-level section the application has kept.
public class CpcConfigFileUpgrade implements IConfigFileUpgrade {
    public CpcConfigFileUpgrade(final String fromVersion) {
    }

    @Override
    public void upgrade(final File configFile, final Resource template) throws Exception {
        final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        final Document application = builder.parse(configFile);
        final Document upgraded;
        try (InputStream in = template.getInputStream()) {
            upgraded = builder.parse(in);
        }
        final Element root = upgraded.getDocumentElement();
        final NodeList sections = root.getChildNodes();
        final XPath xpath = XPathFactory.newInstance().newXPath();
        for (int i = 0; i < sections.getLength(); i++) {
            if (sections.item(i) instanceof Element) {
                final Node own = (Node) xpath.evaluate("/*/" + sections.item(i).getNodeName(), application, XPathConstants.NODE);
                if (own != null) {
                    root.replaceChild(upgraded.importNode(own, true), sections.item(i));
                }
            }
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(upgraded), new StreamResult(configFile));
    }
}
