package research.ch.cern.unicos.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

// Stand-in for the host's package config of an application: the version in its Resources/version.txt.
public final class ResourcesPackageConfig {
    private final String resourcesVersion;

    private ResourcesPackageConfig(final String resourcesVersion) {
        this.resourcesVersion = resourcesVersion;
    }

    public static ResourcesPackageConfig getInstance(final String applicationPath) throws IOException {
        return new ResourcesPackageConfig(Files.readString(Paths.get(applicationPath, "Resources", "version.txt")).trim());
    }

    public String getResourcesVersion() {
        return resourcesVersion;
    }
}
