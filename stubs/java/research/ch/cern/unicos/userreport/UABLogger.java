package research.ch.cern.unicos.userreport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

// Stand-in for the host's logger: counts the messages per level and hands them on to the user report.
public final class UABLogger {
    private static final Map<Level, Integer> COUNTS = new ConcurrentHashMap<>();

    public static UABLogger getLogger(final String name) {
        return new UABLogger();
    }

    public void log(final Level level, final String message, final UserReportGenerator.type messageType) {
        COUNTS.merge(level, 1, Integer::sum);
        UserReportGenerator.getInstance().report(level, message, messageType);
    }

    public static int getMessageCount(final Level level) {
        return COUNTS.getOrDefault(level, 0);
    }

    public static void resetCounters() {
        COUNTS.clear();
    }
}
