package research.ch.cern.unicos.cpc.cleanup;

// Stand-in for the host's application types; each names a folder under Resources/.
public enum ApplicationType { CODESYS, S7, TIA, UNITY }
