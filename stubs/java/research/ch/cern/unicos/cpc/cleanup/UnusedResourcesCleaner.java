package research.ch.cern.unicos.cpc.cleanup;

import java.io.File;

import org.springframework.util.FileSystemUtils;

// Stand-in for the host's clean-up: deletes the resource folders of the application types not used.
public class UnusedResourcesCleaner {
    public void cleanApplication(final String applicationPath, final ApplicationType applicationType) {
        for (ApplicationType other : ApplicationType.values()) {
            if (other != applicationType) {
                FileSystemUtils.deleteRecursively(new File(applicationPath, "Resources/" + other));
            }
        }
    }
}
