// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit.plugin;

public interface PluginManager {
    Plugin[] getPlugins();
}
