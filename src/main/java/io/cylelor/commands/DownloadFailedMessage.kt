/*
 * Tells the sender in red that preparing the download link failed, adding the exception's message.
 */
package io.cylelor.commands

import org.bukkit.command.CommandSender

private class DownloadFailedMessage(private val sender: CommandSender, private val command: BackupCommand, private val e: Exception) {
   fun send() {
      sender.sendMessage(command.mm.deserialize("<red>Failed to prepare download link: ${e.message}</red>"))
   }
}
