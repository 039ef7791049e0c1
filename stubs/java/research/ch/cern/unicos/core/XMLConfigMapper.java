package research.ch.cern.unicos.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Stand-in for the host's config file mapper, read with the JDK's DOM and XPath.
public class XMLConfigMapper {
    public static class SiemensPLC { }

    public static class TIAPLC { }

    public static class CodesysPLC { }

    public static class SchneiderPLC { }

    private static final Map<String, Supplier<Object>> PLCS = Map.of("SiemensPLC", SiemensPLC::new, "TIAPLC", TIAPLC::new,
            "CodesysPLC", CodesysPLC::new, "SchneiderPLC", SchneiderPLC::new);
    private final Document document;

    public XMLConfigMapper(final File configFile) {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the config file " + configFile, e);
        }
    }

    /** The text of element A/B under the root for the parameter "A:B". */
    public String getApplicationParameter(final String name) throws XPathExpressionException {
        return XPathFactory.newInstance().newXPath().evaluate("/*/" + name.replace(':', '/'), document);
    }

    public List<Object> getPLCDeclarations() {
        final List<Object> plcs = new ArrayList<>();
        Node node = document.getElementsByTagName("PLCDeclarations").item(0).getFirstChild();
        for (; node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                plcs.add(PLCS.get(node.getNodeName()).get());
            }
        }
        return plcs;
    }
}
