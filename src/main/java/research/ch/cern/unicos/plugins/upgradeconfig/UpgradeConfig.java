package research.ch.cern.unicos.plugins.upgradeconfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Named;
import javax.xml.bind.JAXBException;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.cpc.cleanup.ApplicationType;
import research.ch.cern.unicos.cpc.cleanup.UnusedResourcesCleaner;
import research.ch.cern.unicos.plugins.cpcwizard.model.UnicosApplicationCpcModelProvider;
import research.ch.cern.unicos.plugins.cpcwizard.upgrade.CpcApplicationUpgrader;
import research.ch.cern.unicos.plugins.cpcwizard.upgrade.CpcConfigFileUpgrade;
import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.GenerationException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.templateshandling.TemplatesProcessor;
import research.ch.cern.unicos.updates.registry.UabComponent;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.IUserReport;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IRegistryManager;
import research.ch.cern.unicos.utilities.UabRegistryManager;
import research.ch.cern.unicos.utilities.upgrade.IConfigFileUpgrade;
import research.ch.cern.unicos.utilities.upgrade.ResourcesUpgrade;
import research.ch.cern.unicos.utilities.upgrade.SpecFileUpgrade;
import research.ch.cern.unicos.wizard.generation.model.UnicosApplicationModelException;

/**
 * This plugin is in charge of the upgrade of the given UNICOS resources into a UAB project.
 * 
 */
@Named
public class UpgradeConfig extends AGenerationPlugin {
    /**
     * The plug-in identifier.
     */
    public static final String PLUGIN_ID = "UpgradeConfig";
    /**
     * The path to the Spring XML configuration file for this plug-in.
     */
    private static final String APP_CONTEXT = "spring/upgrade-config.xml";
    /**
     * Manager of the resources.
     */
    @Inject
    protected IResourcesManager resourcesManagement;
    /**
     * Interface of the registry management part.
     */
    protected IRegistryManager registryManagement;
    /**
     * The resources package version to which the application will be upgraded.
     */
    protected String upgradeToVersion;
    /**
     * Holds information about the plug-in which is relevant for the UAB.
     */
    protected UabComponent component;
    /**
     * Holds information about the package used during the generation of the project.
     */
    protected ResourcesPackageConfig resourcesPackageConfig;
    /**
     * The group of the cpc-wizard
     */
    protected final String cpcWizardGroup = "cern.uab.components.cpc";
    /**
     * The artifact id of the cpc-wizard
     */
    protected final String cpcWizardArtifact = "cpc-wizard";
    /**
     * The path to the root folder of the project.
     */
    protected String projectPath;
    /**
     * The instance of this plug-in.
     */
    private static UpgradeConfig plugin;
    /**
     * The UABLogger instance.
     */
    private static final UABLogger UABLOGGER = UABLogger.getLogger("");
    
    @Override
    public String getId() {
        return PLUGIN_ID;
    }
    
    @Override
    public void start() {
        runNoGUI();
    }
    
    /**
     * Gets the instance of this plug-in and constructs the plug-in spring context if previously not invoked.
     * 
     * @return The instance of this plug-in.
     */
    public static UpgradeConfig getPluginManager() {
        // The Spring context is loaded only on the first call; every later call returns that same
        // instance.
        if (plugin == null) {
            plugin = (UpgradeConfig) loadSpringAppContext(UpgradeConfig.class, APP_CONTEXT);
        }
        return plugin;
    }
    
    /**
     * Parse the parameter file and make all connections.
     * 
     * @throws Exception
     *             If the configuration cannot be loaded or no UAB component is found.
     */
    protected void reconnectConfiguration() throws Exception {
        TemplatesProcessor.getInstance();
        registryManagement = UabRegistryManager.getInstance();
        // When "resourcesVersion" is not set this stays null, and getResourcesPackage then picks
        // the latest package instead of a specific one.
        upgradeToVersion = System.getProperty("resourcesVersion");
        // The project root is the folder holding the config file. An unset "config" property makes
        // new File(null) throw NullPointerException, and a bare file name with no folder leaves
        // projectPath null.
        final File config = new File(System.getProperty("config"));
        projectPath = config.getParent();
        resourcesPackageConfig = ResourcesPackageConfig.getInstance(projectPath);
        
        final String logFolder = AbsolutePathBuilder.getApplicationPathParameter("Logging:LogFolder") + File.separator;
        final String logFileName = CoreManager.getITechnicalParameters().getXMLConfigMapper().getApplicationParameter("Logging:LogFileName");
        final IUserReport userReport = CoreManager.getIUserReport();
        userReport.setLogFile(logFolder + logFileName);
        userReport.setGenerationResultLogFile(logFolder, this.getId());
        
        // Looks up the latest cpc-wizard component compatible with this plug-in's version. Without
        // one nothing can be upgraded, so the run stops here.
        component = registryManagement.getLatestCompatibleUabComponent(cpcWizardGroup, cpcWizardArtifact, getVersionId());
        if (component == null) {
            throw new GenerationException("No UAB components found!");
        }
        
        logInfoMessage("Plugin found! \n" //
                + "\tArtifactId: " + component.getArtifactId() + "\n" //
                + "\tVersion: " + component.getVersion());
    }
    
    /**
     * Logs an information message. For more information see {@link UABLogger#log(Level, String,
     * UserReportGenerator.type)} documentation.
     * 
     * @param message
     *      The message to be displayed.
     */
    protected void logInfoMessage(final String message) {
        log(Level.INFO, message);
    }
    
    /**
     * Logs an error message. For more information see {@link UABLogger#log(Level, String,
     * UserReportGenerator.type)} documentation.
     * 
     * @param message
     *      The message to be displayed.
     */
    protected void logErrorMessage(final String message) {
        log(Level.SEVERE, message);
    }
    
    /**
     * Prints a message to the console and logs it to the user report.
     * 
     * @param level
     *      The log level.
     * @param message
     *      The message to be logged.
     */
    protected void log(final Level level, final String message) {
        System.out.println(message);
        // Goes to the console and to the user report as DATA, so SEVERE messages logged here also
        // count toward the exit status.
        UABLOGGER.log(level, message, UserReportGenerator.type.DATA);
    }
    
    /**
     * Find the best resources package in which to upgrade.
     * 
     * @return The {@link UabResource} object.
     * @throws GenerationException
     *             If the package cannot be found.
     * @throws FileNotFoundException 
     *             Not found
     */
    protected UabResource getResourcesPackage() throws GenerationException, FileNotFoundException, JAXBException {
        UabResource upgradePackage;
        if (upgradeToVersion == null) {
            logInfoMessage("Upgrading application to latest resources package");
            upgradePackage = resourcesManagement.getLastComponentResource(component.getArtifactId(), component.getVersion());
        } else {
            logInfoMessage("Upgrading application to resources package v" + upgradeToVersion);
            upgradePackage = resourcesManagement.getComponentResource(component.getArtifactId(), component.getVersion(), upgradeToVersion);
        }
        
        // A missing package ends the upgrade with a message that says whether no package exists at
        // all or only the requested version is missing.
        if (upgradePackage == null) {
            String errMsg;
            if (upgradeToVersion == null) {
                errMsg = "There aren't resource packages available for the artifact " + cpcWizardArtifact + " v"
                        + component.getVersion();
            } else {
                errMsg = "The resource package v" + upgradeToVersion + " is not installed for the artifact " + cpcWizardArtifact + " v"
                        + component.getVersion();
            }
            errMsg += " . The upgrade action will be skipped.";
            throw new GenerationException(errMsg);
        }
        logInfoMessage("App. resources package          : " + resourcesPackageConfig.getResourcesVersion());
        logInfoMessage("Upgrade to resources package    : " + upgradePackage.getVersion());
        
        return upgradePackage;
    }
    
    /**
     * A model that cannot be built gives an empty Optional instead of an exception. The upgrader
     * receives this through a supplier, so the model is built only when the supplier is called.
     */
    private Optional<Resource> getConfigTemplate(UabResource upgradePackage, String applicationPath) {
        try {
            return Optional.of(new UnicosApplicationCpcModelProvider().getUpgradeModelConfig(upgradePackage, applicationPath).getConfigResource());
        } catch (UnicosApplicationModelException e) {
            return Optional.empty();
        }
    }
    
    @Override
    protected void generate() throws GenerationException {
        try {
            System.out.println("Performing application upgrade");
            reconnectConfiguration();
            final UabResource upgradePackage = getResourcesPackage();
            // A target package that is older than or equal to the application's current resources
            // version stops the run.
            if (resourcesManagement.compareVersions(upgradePackage.getVersion(), resourcesPackageConfig.getResourcesVersion()) <= 0) {
                logInfoMessage(
                        "The version of the resources used in the application is greater or equal than "
                                + "the resources package selected for the upgrade. Application downgrades are not allowed.");
                logInfoMessage("The upgrade action will be skipped.");
                return;
            }
            
            ApplicationContext coreBeansFactory = CoreManager.getCoreBeansFactory();
            IConfigFileUpgrade configFileUpgrade = new CpcConfigFileUpgrade(resourcesPackageConfig.getResourcesVersion());
            SpecFileUpgrade specFileUpgrade = coreBeansFactory.getBean(SpecFileUpgrade.class);
            ResourcesUpgrade resourcesUpgrade = coreBeansFactory.getBean(ResourcesUpgrade.class);
            // Every progress callback of the upgrader is a no-op, since this plug-in runs without
            // a GUI.
            Consumer<Void> nullCallback = ignored -> {};
            CpcApplicationUpgrader cpcApplicationUpgrader = new CpcApplicationUpgrader(configFileUpgrade, specFileUpgrade, resourcesUpgrade,
                    nullCallback, nullCallback, nullCallback, nullCallback, nullCallback);
            
            cpcApplicationUpgrader.upgradeApplication(projectPath, () -> getConfigTemplate(upgradePackage, projectPath), upgradePackage, getSubpackages(),
                    true, this::isUserResourcesUpgradeNecessary);
            
            // Clean-up of spare folders runs only when no SEVERE message has been counted so far;
            // otherwise the run is reported as failed and the project folders are left untouched.
            if (UABLogger.getMessageCount(Level.SEVERE) < 1) {
                logInfoMessage("Generation is finished");
                // Report file handlers are closed before the unused resources are removed from the
                // project.
                UserReportGenerator.getInstance().closeFileHandlers();
                
                cleanSpareFolders();
            } else {
                logErrorMessage("The generation has failed");
            }
            
        } catch (Exception e) {
            logErrorMessage(e.getMessage());
        }
    }
    
    private List<research.ch.cern.unicos.resources.Package> getSubpackages()
            throws research.ch.cern.unicos.resources.Package.PackageParsingException {
        // Reads the "subPackages" system property. A value that cannot be parsed throws
        // PackageParsingException, which generate logs as an error.
        return research.ch.cern.unicos.resources.Package.parseToList(System.getProperty("subPackages"));
    }
    
    private Boolean isUserResourcesUpgradeNecessary() {
        ApplicationType applicationType = getApplicationType();
        // Only S7 and TIA applications get their user resources upgraded. An unmapped PLC class
        // name yields null from getApplicationType, and calling equals on it throws
        // NullPointerException.
        return applicationType.equals(ApplicationType.S7) || applicationType.equals(ApplicationType.TIA);
    }
    
    @Override
    protected void logExitStatus() {
        IPlugin plugin = (IPlugin) mySelf;
        int severeCount = UABLogger.getMessageCount(Level.SEVERE);
        int warningCount = UABLogger.getMessageCount(Level.WARNING);
        UABLOGGER.log(Level.INFO, "Total errors found: " + severeCount, UserReportGenerator.type.PROGRAM);
        UABLOGGER.log(Level.INFO, "Total warnings found: " + warningCount, UserReportGenerator.type.PROGRAM);
        
        if (severeCount > 0) {
            exitStatus = ExitStatus.FAILURE;
            UABLOGGER.log(Level.SEVERE, "The exit status of the " + plugin.getId() + " plug-in is FAILURE.", UserReportGenerator.type.PROGRAM);
        } else {
            exitStatus = ExitStatus.SUCCESS;
            UABLOGGER.log(Level.FINE, "The exit status of the " + plugin.getId() + " plug-in is SUCCESS.", UserReportGenerator.type.PROGRAM);
            UABLOGGER.log(Level.FINEST, "The exit status of the " + plugin.getId() + " plug-in is SUCCESS.", UserReportGenerator.type.PROGRAM);
        }
        // Handlers are closed and the static message counters reset after the summary, so a later
        // run in the same JVM starts counting from zero.
        CoreManager.getIUserReport().closeFileHandlers();
        UABLogger.resetCounters();
    }
    
    private void cleanSpareFolders() {
        UnusedResourcesCleaner cleaner = new UnusedResourcesCleaner();
        cleaner.cleanApplication(projectPath, getApplicationType());
    }
    
    private ApplicationType getApplicationType() {
        // Only the first PLC declaration decides the application type, taken from the runtime
        // simple class name of that object. An empty declaration list makes get(0) throw
        // IndexOutOfBoundsException.
        String theManufacturer = CoreManager.getITechnicalParameters().getXMLConfigMapper().getPLCDeclarations().get(0).getClass().getSimpleName();
        return getApplicationType(theManufacturer);
    }
    
    /**
     * Maps the simple class name of the PLC declaration (case-insensitive) to the application type.
     */
    private ApplicationType getApplicationType(String theManufacturer) {
        // Keys are lower case and the lookup lowercases its input, so "SiemensPLC" becomes
        // "siemensplc" and maps to S7. A name not in the map returns null.
        Map<String, ApplicationType> typeMap = Collections.unmodifiableMap(Stream.of(
                new AbstractMap.SimpleEntry<>("codesysplc", ApplicationType.CODESYS),
                new AbstractMap.SimpleEntry<>("siemensplc", ApplicationType.S7),
                new AbstractMap.SimpleEntry<>("tiaplc", ApplicationType.TIA),
                new AbstractMap.SimpleEntry<>("schneiderplc", ApplicationType.UNITY))
        .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue)));
        
        return typeMap.get(theManufacturer.toLowerCase());
    }
    
}
