// Stand-in of the Bukkit/Paper server API (no registry serves it): only the members CyleLor calls.
package org.bukkit;

import java.io.File;

public interface World {
    String getName();

    void save();

    File getWorldFolder();
}
