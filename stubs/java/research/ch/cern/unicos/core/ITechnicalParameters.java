package research.ch.cern.unicos.core;

// Stand-in for the host's technical parameters of an application.
public interface ITechnicalParameters {
    XMLConfigMapper getXMLConfigMapper();
}
