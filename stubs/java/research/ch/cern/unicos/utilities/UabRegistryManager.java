package research.ch.cern.unicos.utilities;

import java.io.File;

import research.ch.cern.unicos.resources.ResourcesManager;
import research.ch.cern.unicos.updates.registry.UabComponent;

// Stand-in for the host's registry: components are the folders <uabHome>/<artifactId>/<version>/, all compatible.
public final class UabRegistryManager implements IRegistryManager {
    public static UabRegistryManager getInstance() {
        return new UabRegistryManager();
    }

    @Override
    public UabComponent getLatestCompatibleUabComponent(final String groupId, final String artifactId, final String pluginVersion) {
        final File latest = new ResourcesManager().latest(new File(System.getProperty("uabHome"), artifactId));
        return latest == null ? null : new UabComponent(artifactId, latest.getName());
    }
}
