/*
 * Sends the sender one clickable chat line saying a backup download is ready: a gold arrow, a
 * green notice, then an underlined aqua link whose hover text names the action and whose click
 * opens downloadUrl.
 */
package io.cylelor.commands

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.command.CommandSender

private class DownloadReadyMessage(private val downloadUrl: String, private val sender: CommandSender) {
   fun send() {
      // The parts are appended in order to one builder and built once, so they arrive as a single
      // message.
      sender.sendMessage(
         Component.text()
            .append(Component.text("⬇ ", NamedTextColor.GOLD))
            .append(Component.text("Download ready! ", NamedTextColor.GREEN))
            .append(
               Component.text(
                     "[CLICK HERE]",
                     NamedTextColor.AQUA,
                     TextDecoration.UNDERLINED
                  )
                  .hoverEvent(
                     HoverEvent.showText(Component.text("Click to download backup"))
                  )
                  .clickEvent(ClickEvent.openUrl(downloadUrl))
            )
            .build()
      )
   }
}
