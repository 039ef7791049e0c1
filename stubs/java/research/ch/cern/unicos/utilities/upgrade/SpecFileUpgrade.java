package research.ch.cern.unicos.utilities.upgrade;

import java.io.File;
import java.io.IOException;

import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.updates.registry.UabResource;

// Stand-in for the host's spec file upgrade: copies the package's Specs/ into the application's.
public class SpecFileUpgrade {
    public void upgrade(final UabResource resourcesPackage, final String applicationPath) throws IOException {
        FileSystemUtils.copyRecursively(new File(resourcesPackage.getPath(), "Specs"), new File(applicationPath, "Specs"));
    }
}
