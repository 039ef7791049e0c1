package research.ch.cern.unicos.updates.registry;

// Stand-in for the host's registry entry of an installed component.
public class UabComponent {
    private final String artifactId;
    private final String version;

    public UabComponent(final String artifactId, final String version) {
        this.artifactId = artifactId;
        this.version = version;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }
}
