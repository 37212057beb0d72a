// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit.metadata;

public interface MetadataValue {
    int asInt();
}
