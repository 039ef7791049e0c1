package research.ch.cern.unicos.core;

import research.ch.cern.unicos.plugins.interfaces.IPlugin;

// Stand-in for the host program's start: runs the plug-in class named by the first argument, exits 1 on FAILURE.
public final class PluginLauncher {
    public static void main(final String[] args) throws ReflectiveOperationException {
        final IPlugin plugin = (IPlugin) Class.forName(args[0]).getMethod("getPluginManager").invoke(null);
        plugin.start();
        System.exit(plugin.getExitStatus() == IPlugin.ExitStatus.FAILURE ? 1 : 0);
    }
}
