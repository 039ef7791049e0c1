package research.ch.cern.unicos.templateshandling;

// Stand-in for the host's template engine: a plain singleton, as an upgrade runs no templates.
public final class TemplatesProcessor {
    private static final TemplatesProcessor INSTANCE = new TemplatesProcessor();

    public static TemplatesProcessor getInstance() {
        return INSTANCE;
    }
}
