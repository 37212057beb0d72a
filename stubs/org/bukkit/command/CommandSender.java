// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** As on Paper, a sender is an Adventure audience: sendMessage, showBossBar and hideBossBar are Adventure's. */
public interface CommandSender extends Audience {
    String getName();
}
