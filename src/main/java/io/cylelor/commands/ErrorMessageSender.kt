/*
 * Sends errorMessage to the sender wrapped in red tags and passed through command.mm.deserialize.
 */
package io.cylelor.commands

import org.bukkit.command.CommandSender

internal class ErrorMessageSender(private val command: BackupCommand, private val sender: CommandSender, private val errorMessage: String) {
   fun send() {
      sender.sendMessage(command.mm.deserialize("<red>$errorMessage</red>"))
   }
}
