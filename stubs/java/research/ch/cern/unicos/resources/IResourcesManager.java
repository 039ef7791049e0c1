package research.ch.cern.unicos.resources;

import research.ch.cern.unicos.updates.registry.UabResource;

// Stand-in for the host's resources manager interface.
public interface IResourcesManager {
    UabResource getLastComponentResource(String artifactId, String componentVersion);

    UabResource getComponentResource(String artifactId, String componentVersion, String resourcesVersion);

    int compareVersions(String first, String second);
}
