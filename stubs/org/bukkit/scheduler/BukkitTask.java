// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
