/*
 * Downloads a backup of the given type and name, at the date the caller gave or, when none is
 * given, at the latest date looked up.
 */
package io.cylelor.commands

import backup.Backup
import java.time.Instant
import org.bukkit.command.CommandSender

private class HandleDownloadAction(
   private val specifiedDate: Instant?,
   private val command: BackupCommand,
   private val sender: CommandSender,
   private val type: Backup.BackupType,
   private val name: String
) {
   suspend fun run() {
      if (specifiedDate != null) {
         command.downloadBackup(sender, type, name, specifiedDate)
         return
      }

      val errorHandler = LatestDateErrorHandler(command, sender)

      // Lookup failures are reported through errorHandler, and a null result skips the download.
      val optionalDate = command.findLatestBackupDate(type, name, errorHandler::handle)
      if (optionalDate != null) {
         command.downloadBackup(sender, type, name, optionalDate)
      }
   }
}
