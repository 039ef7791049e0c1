package research.ch.cern.unicos.plugins.cpcwizard.model;

import java.io.File;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.wizard.generation.model.UnicosApplicationModelException;

// Stand-in for the host's wizard model provider: the config file template of a resources package.
public class UnicosApplicationCpcModelProvider {
    public interface UpgradeModelConfig {
        Resource getConfigResource();
    }

    public UpgradeModelConfig getUpgradeModelConfig(final UabResource resourcesPackage, final String applicationPath)
            throws UnicosApplicationModelException {
        final File template = new File(resourcesPackage.getPath(), "UnicosApplication.xml");
        if (!template.isFile()) {
            throw new UnicosApplicationModelException("No config file template in " + resourcesPackage.getPath());
        }
        return () -> new FileSystemResource(template);
    }
}
