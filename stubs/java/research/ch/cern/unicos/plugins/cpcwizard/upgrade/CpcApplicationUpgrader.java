package research.ch.cern.unicos.plugins.cpcwizard.upgrade;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.springframework.core.io.Resource;

import research.ch.cern.unicos.resources.Package;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.upgrade.IConfigFileUpgrade;
import research.ch.cern.unicos.utilities.upgrade.ResourcesUpgrade;
import research.ch.cern.unicos.utilities.upgrade.SpecFileUpgrade;

// Stand-in for the host's application upgrader: config file, specs, resources, sub-packages, user resources.
public class CpcApplicationUpgrader {
    private final IConfigFileUpgrade configFileUpgrade;
    private final SpecFileUpgrade specFileUpgrade;
    private final ResourcesUpgrade resourcesUpgrade;
    private final Consumer<Void>[] progress;

    @SafeVarargs
    public CpcApplicationUpgrader(final IConfigFileUpgrade configFileUpgrade, final SpecFileUpgrade specFileUpgrade,
            final ResourcesUpgrade resourcesUpgrade, final Consumer<Void>... progress) {
        this.configFileUpgrade = configFileUpgrade;
        this.specFileUpgrade = specFileUpgrade;
        this.resourcesUpgrade = resourcesUpgrade;
        this.progress = progress;
    }

    public void upgradeApplication(final String applicationPath, final Supplier<Optional<Resource>> configTemplate,
            final UabResource resourcesPackage, final List<Package> subPackages, final boolean upgradeSpecs,
            final Supplier<Boolean> upgradeUserResources) throws Exception {
        final Optional<Resource> template = configTemplate.get();
        if (template.isPresent()) {
            configFileUpgrade.upgrade(new File(System.getProperty("config")), template.get());
        } else {
            UABLogger.getLogger("").log(Level.SEVERE, "No config file template in v" + resourcesPackage.getVersion(), UserReportGenerator.type.PROGRAM);
        }
        progress[0].accept(null);
        if (upgradeSpecs) {
            specFileUpgrade.upgrade(resourcesPackage, applicationPath);
        }
        progress[1].accept(null);
        resourcesUpgrade.upgradeResources(resourcesPackage, applicationPath);
        progress[2].accept(null);
        for (Package subPackage : subPackages) {
            resourcesUpgrade.upgradeSubPackage(resourcesPackage, subPackage, applicationPath);
        }
        progress[3].accept(null);
        if (upgradeUserResources.get()) {
            resourcesUpgrade.upgradeUserResources(resourcesPackage, applicationPath);
        }
        progress[4].accept(null);
    }
}
