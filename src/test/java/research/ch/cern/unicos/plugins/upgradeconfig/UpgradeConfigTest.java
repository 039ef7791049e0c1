/*
 * Runs the UpgradeConfig plug-in against a copy of a stub application and checks the files it
 * leaves behind. Before each test, the application is copied from stubs/app into a fresh temporary
 * folder, and the config and uabHome system properties point the plug-in at that copy and at the
 * stub package home. Each test then sets the properties or edits the files it needs, calls
 * upgrade, and checks the exit status and the copied files.
 */
package research.ch.cern.unicos.plugins.upgradeconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.util.FileSystemUtils;

import research.ch.cern.unicos.plugins.interfaces.IPlugin.ExitStatus;

public class UpgradeConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File app;

    @Before
    public void copyApplication() throws IOException {
        app = tmp.newFolder();
        FileSystemUtils.copyRecursively(new File("stubs/app"), app);
        System.setProperty("config", app + "/UnicosApplication.xml");
        System.setProperty("uabHome", "stubs/uab");
        // System properties live for the whole JVM, so a value set by an earlier test is cleared
        // here.
        System.clearProperty("resourcesVersion");
        System.clearProperty("subPackages");
    }

    private ExitStatus upgrade() {
        UpgradeConfig.getPluginManager().start();
        return UpgradeConfig.getPluginManager().getExitStatus();
    }

    private String read(final String path) throws IOException {
        // Trimming drops a trailing line break, so contents compare equal to plain literals.
        return Files.readString(new File(app, path).toPath()).trim();
    }

    private boolean exists(final String path) {
        return new File(app, path).exists();
    }

    /**
     * These are two marks a successful upgrade changes: the S7 library text becomes "S7 1.2.0" and
     * a Specs folder appears.
     */
    private void assertUnchanged() throws IOException {
        assertEquals("S7 1.0.0", read("Resources/S7/library.txt"));
        assertFalse(exists("Specs"));
    }

    @Test
    public void upgradesS7ApplicationToLatestPackage() throws IOException {
        // The text is name:version, and the test expects it to become Resources/alarms.
        System.setProperty("subPackages", "alarms:1.0");
        assertEquals(ExitStatus.SUCCESS, upgrade());
        // With no resourcesVersion set, the test expects the latest package, 1.2.0.
        assertEquals("1.2.0 S7 1.2.0", read("Resources/version.txt") + " " + read("Resources/S7/library.txt"));
        assertTrue(exists("Resources/alarms") && exists("UserResources") && exists("Specs") && exists("Logs/UpgradeConfig.log"));
        assertFalse(exists("Resources/CODESYS"));
        // The test expects these three elements in this order.
        assertTrue(read("UnicosApplication.xml").matches(".*<LogFolder>Logs<.*<SiemensPLC/>.*<Generation/>.*"));
    }

    @Test
    public void upgradesCodesysApplicationToNamedPackage() throws IOException {
        // Every "Siemens" is replaced, so the SiemensPLC declaration becomes CodesysPLC.
        Files.writeString(new File(app, "UnicosApplication.xml").toPath(), read("UnicosApplication.xml").replace("Siemens", "Codesys"));
        System.setProperty("resourcesVersion", "1.1.0");
        assertEquals(ExitStatus.SUCCESS, upgrade());
        assertEquals("1.1.0", read("Resources/version.txt"));
        assertTrue(exists("Resources/CODESYS"));
        assertFalse(exists("Resources/S7") || exists("UserResources"));
    }

    @Test
    public void skipsApplicationAtOrAboveTargetPackage() throws IOException {
        Files.writeString(new File(app, "Resources/version.txt").toPath(), "1.2.0");
        assertEquals(ExitStatus.SUCCESS, upgrade());
        assertUnchanged();
    }

    @Test
    public void failuresLeaveApplicationUnchanged() throws IOException {
        // The failing inputs are an unknown version, a sub-package text without a colon, and an
        // empty package home. The loop reruns copyApplication because @Before runs only once per
        // test.
        for (String[] property : new String[][] {{"resourcesVersion", "9.9.9"}, {"subPackages", "oops"},
                {"uabHome", tmp.newFolder().getPath()}}) {
            copyApplication();
            System.setProperty(property[0], property[1]);
            // The property name is the assertion message, so a failure names its case.
            assertEquals(property[0], ExitStatus.FAILURE, upgrade());
            assertUnchanged();
        }
    }

    @Test
    public void missingConfigTemplateFailsWithoutCleanUp() throws IOException {
        final File uab = tmp.newFolder();
        FileSystemUtils.copyRecursively(new File("stubs/uab"), uab);
        // Only the 1.2.0 package loses its config file template.
        Files.delete(new File(uab, "cpc-wizard/1.8.0/1.2.0/UnicosApplication.xml").toPath());
        System.setProperty("uabHome", uab.getPath());
        assertEquals(ExitStatus.FAILURE, upgrade());
        // The CODESYS folder remains, so the test expects failure before clean-up runs.
        assertTrue(exists("Resources/CODESYS"));
    }
}
