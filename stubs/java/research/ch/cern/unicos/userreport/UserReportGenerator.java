package research.ch.cern.unicos.userreport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Level;

// Stand-in for the host's user report: all to the log file, DATA to the result file, PROGRAM to the console.
public final class UserReportGenerator implements IUserReport {
    public enum type { DATA, PROGRAM }

    private static final UserReportGenerator INSTANCE = new UserReportGenerator();
    private static final PrintWriter CLOSED = new PrintWriter(Writer.nullWriter());
    private PrintWriter logFile = CLOSED;
    private PrintWriter resultFile = CLOSED;

    public static UserReportGenerator getInstance() {
        return INSTANCE;
    }

    @Override
    public void setLogFile(final String path) throws IOException {
        logFile = open(new File(path));
    }

    @Override
    public void setGenerationResultLogFile(final String folder, final String pluginId) throws IOException {
        resultFile = open(new File(folder, pluginId + "_result.log"));
    }

    private static PrintWriter open(final File file) throws IOException {
        file.getParentFile().mkdirs();
        return new PrintWriter(new FileWriter(file), true);
    }

    @Override
    public void closeFileHandlers() {
        logFile.close();
        resultFile.close();
        logFile = CLOSED;
        resultFile = CLOSED;
    }

    public void report(final Level level, final String message, final type messageType) {
        final String line = level + ": " + message;
        logFile.println(line);
        if (messageType == type.DATA) {
            resultFile.println(line);
        }
        if (messageType == type.PROGRAM) {
            System.out.println(line);
        }
    }
}
