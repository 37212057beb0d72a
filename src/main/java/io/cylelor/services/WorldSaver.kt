/*
 * Logs, then saves a Bukkit world so its files on disk are current before the backup.
 */
package io.cylelor.services

import org.bukkit.World

class WorldSaver(
    private val service: BackupService,
    private val world: World,
) {
    fun execute() {
        service.logger.info("Saving world ${world.name} before backup...")
        world.save()
    }
}
