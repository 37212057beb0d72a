// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {
    UUID getUniqueId();

    List<MetadataValue> getMetadata(String key);

    void setMetadata(String key, MetadataValue value);

    void removeMetadata(String key, Plugin owningPlugin);
}
