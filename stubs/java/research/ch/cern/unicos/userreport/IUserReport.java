package research.ch.cern.unicos.userreport;

import java.io.IOException;

// Stand-in for the host's user report interface.
public interface IUserReport {
    void setLogFile(String path) throws IOException;

    void setGenerationResultLogFile(String folder, String pluginId) throws IOException;

    void closeFileHandlers();
}
