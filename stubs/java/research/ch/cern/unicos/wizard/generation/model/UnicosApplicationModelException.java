package research.ch.cern.unicos.wizard.generation.model;

// Stand-in for the host's error of a model that cannot be built.
public class UnicosApplicationModelException extends Exception {
    public UnicosApplicationModelException(final String message) {
        super(message);
    }
}
