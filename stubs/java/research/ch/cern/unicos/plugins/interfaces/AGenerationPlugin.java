package research.ch.cern.unicos.plugins.interfaces;

import java.util.logging.Level;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;

// Stand-in for the host's base of generation plug-ins: Spring loading, the run without GUI and the exit status.
public abstract class AGenerationPlugin implements IPlugin {
    protected final Object mySelf = this;
    protected ExitStatus exitStatus;

    protected static Object loadSpringAppContext(final Class<?> beanClass, final String contextPath) {
        return new ClassPathXmlApplicationContext(contextPath).getBean(beanClass);
    }

    public String getVersionId() {
        return getClass().getPackage().getImplementationVersion();
    }

    @Override
    public ExitStatus getExitStatus() {
        return exitStatus;
    }

    public void runNoGUI() {
        try {
            generate();
        } catch (GenerationException e) {
            UABLogger.getLogger("").log(Level.SEVERE, e.getMessage(), UserReportGenerator.type.PROGRAM);
        }
        logExitStatus();
    }

    protected abstract void generate() throws GenerationException;

    protected abstract void logExitStatus();
}
