package research.ch.cern.unicos.resources;

import java.io.File;
import java.util.stream.Stream;

import javax.inject.Named;

import research.ch.cern.unicos.updates.registry.UabResource;

// Stand-in for the host's resources manager: packages are folders <uabHome>/<artifactId>/<componentVersion>/<version>/.
@Named
public class ResourcesManager implements IResourcesManager {
    @Override
    public UabResource getLastComponentResource(final String artifactId, final String componentVersion) {
        final File latest = latest(new File(System.getProperty("uabHome"), artifactId + "/" + componentVersion));
        return latest == null ? null : new UabResource(latest);
    }

    @Override
    public UabResource getComponentResource(final String artifactId, final String componentVersion, final String resourcesVersion) {
        final File folder = new File(System.getProperty("uabHome"), artifactId + "/" + componentVersion + "/" + resourcesVersion);
        return folder.isDirectory() ? new UabResource(folder) : null;
    }

    @Override
    public int compareVersions(final String first, final String second) {
        final String[] a = first.split("\\.");
        final String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            final int c = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** The sub-folder with the highest version, null when there is none. */
    public File latest(final File folder) {
        final File[] versions = folder.listFiles(File::isDirectory);
        return versions == null ? null : Stream.of(versions).max((a, b) -> compareVersions(a.getName(), b.getName())).orElse(null);
    }
}
