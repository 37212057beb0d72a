// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit;

import java.io.File;
import java.util.List;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    World getWorld(String name);

    List<World> getWorlds();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    boolean unloadWorld(World world, boolean save);

    File getWorldContainer();

    World createWorld(WorldCreator creator);

    PluginCommand getPluginCommand(String name);
}
