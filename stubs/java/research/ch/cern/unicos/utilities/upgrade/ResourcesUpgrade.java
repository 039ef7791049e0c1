package research.ch.cern.unicos.utilities.upgrade;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.resources.Package;
import research.ch.cern.unicos.updates.registry.UabResource;

// Stand-in for the host's resources upgrade: the package's resources, sub-packages and user resources.
public class ResourcesUpgrade {
    public void upgradeResources(final UabResource resourcesPackage, final String applicationPath) throws IOException {
        final File resources = new File(applicationPath, "Resources");
        FileSystemUtils.deleteRecursively(resources);
        FileSystemUtils.copyRecursively(new File(resourcesPackage.getPath(), "Resources"), resources);
    }

    public void upgradeSubPackage(final UabResource resourcesPackage, final Package subPackage, final String applicationPath)
            throws IOException {
        final File source = new File(resourcesPackage.getPath(), "SubPackages/" + subPackage.getName() + "/" + subPackage.getVersion());
        if (!source.isDirectory()) {
            throw new FileNotFoundException("The sub-package " + subPackage.getName() + " v" + subPackage.getVersion() + " is not installed");
        }
        FileSystemUtils.copyRecursively(source, new File(applicationPath, "Resources/" + subPackage.getName()));
    }

    public void upgradeUserResources(final UabResource resourcesPackage, final String applicationPath) throws IOException {
        FileSystemUtils.copyRecursively(new File(resourcesPackage.getPath(), "UserResources"), new File(applicationPath, "UserResources"));
    }
}
