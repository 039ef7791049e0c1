package research.ch.cern.unicos.plugins.interfaces;

// Stand-in for the host's plug-in interface.
public interface IPlugin {
    enum ExitStatus { SUCCESS, FAILURE }

    String getId();

    void start();

    ExitStatus getExitStatus();
}
