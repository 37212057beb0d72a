/*
 * Adapts error reporting into the suspend String callback that findLatestBackupDate takes, sending
 * each message to the sender in red.
 */
package io.cylelor.commands

import io.cylelor.coroutine.BukkitDispatchers
import kotlinx.coroutines.withContext
import org.bukkit.command.CommandSender

internal class LatestDateErrorHandler(private val command: BackupCommand, private val sender: CommandSender) {
   suspend fun handle(errorMessage: String) {
      // Sending runs under BukkitDispatchers.main.
      withContext(BukkitDispatchers.main(command.plugin)) {
         // withContext suspends handle until sending finishes, then goes back to the caller's
         // dispatcher.
         ErrorMessageSender(command, sender, errorMessage).send()
      }
   }
}
