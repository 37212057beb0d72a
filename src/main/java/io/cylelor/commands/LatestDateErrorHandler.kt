package io.cylelor.commands

import kotlinx.coroutines.withContext
import org.bukkit.command.CommandSender

internal class LatestDateErrorHandler(private val command: BackupCommand, private val sender: CommandSender) {
   suspend fun handle(errorMessage: String) {
      // The cast throws ClassCastException unless command.plugin is a JavaPlugin; sending runs
      // under BukkitDispatchers.main.
      withContext(io.cylelor.coroutine.BukkitDispatchers.main(command.plugin as org.bukkit.plugin.java.JavaPlugin)) {
         ErrorMessageSender(command, sender, errorMessage).send()
      }
   }
}
