package research.ch.cern.unicos.core;

import java.io.File;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.userreport.IUserReport;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.upgrade.ResourcesUpgrade;
import research.ch.cern.unicos.utilities.upgrade.SpecFileUpgrade;

// Stand-in for the host's core manager: the config file ("config" property), the report, the core beans.
public final class CoreManager {
    private static ApplicationContext coreBeansFactory;

    /** The parameters of the config file, read afresh on each call. */
    public static ITechnicalParameters getITechnicalParameters() {
        final XMLConfigMapper mapper = new XMLConfigMapper(new File(System.getProperty("config")));
        return () -> mapper;
    }

    public static IUserReport getIUserReport() {
        return UserReportGenerator.getInstance();
    }

    public static ApplicationContext getCoreBeansFactory() {
        if (coreBeansFactory == null) {
            coreBeansFactory = new AnnotationConfigApplicationContext(SpecFileUpgrade.class, ResourcesUpgrade.class);
        }
        return coreBeansFactory;
    }
}
