package io.cylelor.commands

import org.bukkit.command.CommandSender

/**
 * Sends one chat line whose underlined "[CLICK HERE]" part opens downloadUrl when clicked and
 * shows a hint on hover; downloadUrl is passed to openUrl as given.
 */
private class DownloadReadyMessage(private val downloadUrl: String, private val sender: CommandSender) {
   fun send() {
      sender.sendMessage(
         net.kyori.adventure.text.Component.text()
            .append(net.kyori.adventure.text.Component.text("⬇ ", net.kyori.adventure.text.format.NamedTextColor.GOLD))
            .append(net.kyori.adventure.text.Component.text("Download ready! ", net.kyori.adventure.text.format.NamedTextColor.GREEN))
            .append(
               net.kyori.adventure.text.Component.text(
                     "[CLICK HERE]",
                     net.kyori.adventure.text.format.NamedTextColor.AQUA,
                     net.kyori.adventure.text.format.TextDecoration.UNDERLINED
                  )
                  .hoverEvent(
                     net.kyori.adventure.text.event.HoverEvent.showText(net.kyori.adventure.text.Component.text("Click to download backup"))
                  )
                  .clickEvent(net.kyori.adventure.text.event.ClickEvent.openUrl(downloadUrl))
            )
            .build()
      )
   }
}
