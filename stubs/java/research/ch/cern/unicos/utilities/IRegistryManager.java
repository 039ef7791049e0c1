package research.ch.cern.unicos.utilities;

import research.ch.cern.unicos.updates.registry.UabComponent;

// Stand-in for the host's registry of installed components.
public interface IRegistryManager {
    UabComponent getLatestCompatibleUabComponent(String groupId, String artifactId, String pluginVersion);
}
