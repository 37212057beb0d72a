// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
