/*
 * Restores a world from a zip archive. A loaded world is first unloaded with saving, and if that
 * fails nothing on disk is touched and the result is false. Otherwise the existing directory is
 * copied to the temp folder and deleted, and the archive is extracted into the world container on
 * an async dispatcher. If a directory named after the world then exists, it is loaded and the copy
 * is discarded; if not, the copy is put back. Any thrown exception yields false.
 */
package io.cylelor.services

import io.cylelor.coroutine.BukkitDispatchers

import java.io.File
import java.util.logging.Level

import kotlinx.coroutines.withContext

import org.bukkit.Bukkit
import org.bukkit.WorldCreator

suspend fun BackupService.restoreWorldBackup(worldName: String, zipFile: File): Boolean = try {
    val bukkitWorld = Bukkit.getWorld(worldName)
    if (bukkitWorld != null) {
        logger.info("Unloading world $worldName before restore...")
        // The second argument saves the world before unloading, so the copy taken below reflects
        // its latest state.
        if (!Bukkit.unloadWorld(bukkitWorld, true)) {
            logger.warning("Failed to unload world $worldName")
            false
        } else {
            val worldContainer = Bukkit.getWorldContainer()
            val worldDir = File(worldContainer, worldName)
            // Copy of the current world, put back if extraction fails or yields no world directory
            val backupOldDir = File(tempDir, "world_backup_${System.currentTimeMillis()}")

            // Copying must come before the delete below, because the copy is the only way back if
            // extraction fails.
            if (worldDir.exists() && worldDir.isDirectory) {
                logger.info("Backing up existing world $worldName...")
                worldDir.copyRecursively(backupOldDir, overwrite = true)
            }

            if (worldDir.exists()) {
                logger.info("Deleting existing world $worldName...")
                worldDir.deleteRecursively()
            }

            logger.info("Extracting world backup...")
            // withContext suspends until extraction ends, then resumes in the caller's context,
            // where the world is loaded.
            withContext(BukkitDispatchers.async(plugin)) {
                try {
                    extractZip(zipFile, worldContainer)
                } catch (e: Exception) {
                    // A failed extraction leaves no partial world, so the copy is put back below.
                    logger.log(Level.SEVERE, "Failed to extract world backup", e)
                    worldDir.deleteRecursively()
                }
            }

            // The archive must produce a folder named worldName directly in the world container.
            // Entries nested under some other top-level folder leave this check false.
            if (worldDir.exists() && worldDir.isDirectory) {
                if (backupOldDir.exists()) {
                    backupOldDir.deleteRecursively()
                }
                logger.info("Loading restored world $worldName...")
                // True only when createWorld returns a world. A null result makes the restore
                // report failure even though the files are in place.
                Bukkit.createWorld(WorldCreator(worldName)) != null
            } else {
                logger.warning("World directory not found after extraction")
                // Rollback, also after a failed extraction: the pre-restore copy is put back, but the
                // result is still false.
                if (backupOldDir.exists() && backupOldDir.isDirectory) {
                    logger.info("Restoring from backup...")
                    backupOldDir.copyRecursively(worldDir, overwrite = true)
                }
                false
            }
        }
    } else {
        // Same steps as the branch above, for a world that isn't loaded, so there is no unload.
        val worldContainer = Bukkit.getWorldContainer()
        val worldDir = File(worldContainer, worldName)
        val backupOldDir = File(tempDir, "world_backup_${System.currentTimeMillis()}")

        if (worldDir.exists() && worldDir.isDirectory) {
            logger.info("Backing up existing world $worldName...")
            worldDir.copyRecursively(backupOldDir, overwrite = true)
        }

        if (worldDir.exists()) {
            logger.info("Deleting existing world $worldName...")
            worldDir.deleteRecursively()
        }

        logger.info("Extracting world backup...")
        withContext(BukkitDispatchers.async(plugin)) {
            try {
                extractZip(zipFile, worldContainer)
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to extract world backup", e)
                worldDir.deleteRecursively()
            }
        }

        if (worldDir.exists() && worldDir.isDirectory) {
            if (backupOldDir.exists()) {
                backupOldDir.deleteRecursively()
            }
            logger.info("Loading restored world $worldName...")
            Bukkit.createWorld(WorldCreator(worldName)) != null
        } else {
            logger.warning("World directory not found after extraction")
            if (backupOldDir.exists() && backupOldDir.isDirectory) {
                logger.info("Restoring from backup...")
                backupOldDir.copyRecursively(worldDir, overwrite = true)
            }
            false
        }
    }
} catch (e: Exception) {
    logger.log(Level.SEVERE, "Failed to restore world backup", e)
    false
}
