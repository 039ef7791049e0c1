package research.ch.cern.unicos.utilities.upgrade;

import java.io.File;

import org.springframework.core.io.Resource;

// Stand-in for the host's config file upgrade interface.
public interface IConfigFileUpgrade {
    void upgrade(File configFile, Resource template) throws Exception;
}
