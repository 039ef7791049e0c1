package research.ch.cern.unicos.updates.registry;

import java.io.File;

// Stand-in for the host's registry entry of a resources package: its folder, named by its version.
public class UabResource {
    private final File path;

    public UabResource(final File path) {
        this.path = path;
    }

    public File getPath() {
        return path;
    }

    public String getVersion() {
        return path.getName();
    }
}
