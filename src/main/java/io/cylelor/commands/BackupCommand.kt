/*
 * Runs the /backup command: onCommand picks a subcommand handler, which checks its arguments,
 * prints Adventure components and hands remote work to the plugin's backupService or backupClient.
 * Most remote calls are started inside the plugin coroutine scope and report back through Result
 * callbacks or suspend functions. Clickable links rebuild commands such as history, download and
 * confirmed delete, so a click goes back through onCommand; dates travel in those links as Instant
 * strings that Instant.parse reads back. Backup creation keeps a per-player boss bar in
 * activeBossBars and a repeating task, whose id is kept in player metadata, that polls the status
 * tracker. Status and config only read local tracker and config state, without waiting on remote
 * calls.
 */
package io.cylelor.commands

import backup.Backup.BackupItemInfo
import backup.Backup.BackupType
import backup.Backup.ListBackupInfo
import io.cylelor.CyleLor
import io.cylelor.coroutine.BukkitDispatchers
import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.metadata.FixedMetadataValue

/**
 * One executor instance serves every sender, so the boss bar map is keyed per player and is a
 * concurrent map because callbacks may touch it from other threads than the command thread.
 */
class BackupCommand(internal val plugin: CyleLor) : CommandExecutor {
    /**
     * The zone is needed because an Instant carries none and a localized formatter cannot format
     * it without one; SHORT style in the default locale gives a compact date and time in the
     * server's own conventions.
     */
    private val dateFormatter = DateTimeFormatter
        .ofLocalizedDateTime(FormatStyle.SHORT)
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())

    // MiniMessage instance for formatting
    internal val mm = MiniMessage.miniMessage()
    /**
     * Coroutine scope owned by the plugin; list, history, delete and download launch their remote
     * work in it so onCommand returns at once.
     */
    private val scope = plugin.coroutineScope

    /**
     * Maps a player's UUID string to the boss bar shown for that player's running backup; at most
     * one bar per player is tracked, and removeBossBar both drops and hides it.
     */
    private val activeBossBars = ConcurrentHashMap<String, BossBar>()
    private val backupInfoCache = ConcurrentHashMap<Pair<BackupType, String>, BackupItemInfo>()

    /**
     * The first argument is matched case-insensitively and the whole array is passed to the
     * handler, so handlers read their own arguments from index 1 on. It returns true on every
     * path, including unknown subcommands, so Bukkit never prints the command's usage text itself.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (args.isEmpty()) {
            sendHelp(sender)
            return true
        }

        when (args[0].lowercase()) {
            "list" -> handleList(sender, args)
            "history" -> handleHistory(sender, args)
            "create" -> handleCreate(sender, args)
            "delete" -> handleDelete(sender, args)
            "download" -> handleDownload(sender, args)
            "status" -> handleStatus(sender)
            "config" -> handleConfig(sender)
            "feedback" -> handleFeedback(sender)
            "help" -> sendHelp(sender)
            else -> {
                // An unknown word is echoed back and then the full help list is shown.
                sender.sendMessage(mm.deserialize("<red>Unknown subcommand: ${args[0]}"))
                sendHelp(sender)
            }
        }

        return true
    }

    /**
     * Prints a title plus one line per known subcommand; the list is fixed and not filtered by
     * permission or sender type.
     */
    private fun sendHelp(sender: CommandSender) {
        sender.sendMessage(mm.deserialize("<gold><bold>CyleLor Backup Commands</bold></gold>"))

        // Each entry holds the usage shown, the description used both as hover text and trailing
        // text, and a third value that the loop below does not read.
        val commands = listOf(
            Triple("/backup list", "List available backups", "list"),
            Triple("/backup history <world|plugin> <name>", "Show backup history for a world/plugin", "history"),
            Triple("/backup create world <name>", "Create a backup of a world", "create world"),
            Triple("/backup create plugin <name>", "Create a backup of a plugin", "create plugin"),
            Triple("/backup download <world|plugin> <name> [<date>]", "Download a backup", "download"),
            Triple("/backup delete <world|plugin> <name> [<date>]", "Delete a backup", "delete"),
            Triple("/backup status", "Check status of backup operations", "status"),
            Triple("/backup config", "Show configuration status", "config"),
            Triple("/backup feedback", "Send feedback to the CyleLor team", "feedback")
        )

        // suggestCommand only fills the chat box and does not run anything, so usage placeholders
        // like <name> stay in the text for the player to replace before sending.
        for ((command, description, action) in commands) {
            val component = Component.text()
                .append(Component.text("• ", NamedTextColor.GOLD))
                .append(
                    Component.text(command, NamedTextColor.YELLOW)
                        .hoverEvent(HoverEvent.showText(Component.text(description)))
                        .clickEvent(ClickEvent.suggestCommand(command))
                )
                .append(Component.text(" - ", NamedTextColor.GRAY))
                .append(Component.text(description, NamedTextColor.WHITE))
                .build()

            sender.sendMessage(component)
        }
    }

    /**
     * Prints a waiting line first because the list arrives later through a callback; the args
     * parameter is not read.
     */
    private fun handleList(sender: CommandSender, args: Array<out String>) {
        sender.sendMessage(mm.deserialize("<yellow>Fetching backup list...</yellow>"))

        // The service answers with a Result of a pair, world summaries first and plugin summaries
        // second; each non-empty group gets its own heading, and one "No backups found" line
        // appears only when both are empty.
        scope.launch {
            plugin.backupService.listBackups { result ->
                result.fold(
                    onSuccess = { data ->
                        val (worldBackups, pluginBackups) = data

                        val header = Component.text()
                            .append(Component.text("═".repeat(10), NamedTextColor.GOLD))
                            .append(Component.text(" Backup List ", NamedTextColor.GOLD, TextDecoration.BOLD))
                            .append(Component.text("═".repeat(10), NamedTextColor.GOLD))
                            .build()

                        sender.sendMessage(header)

                        if (worldBackups.isEmpty() && pluginBackups.isEmpty()) {
                            sender.sendMessage(mm.deserialize("<gray>No backups found</gray>"))
                        } else {
                            // Each summary line is rendered by displayBackupInfo with the type of
                            // its group, which decides the type used in its clickable history and
                            // create links.
                            if (worldBackups.isNotEmpty()) {
                                sender.sendMessage(mm.deserialize("<gold><bold>Worlds</bold></gold>"))
                                worldBackups.forEach { backup ->
                                    displayBackupInfo(sender, backup, BackupType.WORLD)
                                }
                            }

                            if (pluginBackups.isNotEmpty()) {
                                sender.sendMessage(mm.deserialize("<gold><bold>Plugins</bold></gold>"))
                                pluginBackups.forEach { backup ->
                                    displayBackupInfo(sender, backup, BackupType.PLUGIN)
                                }
                            }
                        }
                    },
                    onFailure = { error ->
                        sender.sendMessage(mm.deserialize("<red>Error fetching backups: ${error.message}</red>"))
                    }
                )
            }
        }
    }

    /**
     * Needs both a type and a name; with fewer than three arguments only the usage line is sent
     * and no request is made.
     */
    private fun handleHistory(sender: CommandSender, args: Array<out String>) {
        if (args.size < 3) {
            sender.sendMessage(mm.deserialize("<red>Usage: /backup history <world|plugin> <name></red>"))
            return
        }

        // valueOf accepts any BackupType constant name in any letter case, so "world", "World" and
        // "WORLD" all match; any other word throws and ends the command with an error line.
        val type = try {
            BackupType.valueOf(args[1].uppercase())
        } catch (e: Exception) {
            sender.sendMessage(mm.deserialize("<red>Invalid backup type: ${args[1]}</red>"))
            return
        }

        val name = args[2]
        // Lowercase type name used only for display text.
        val typeStr = type.name.lowercase()

        sender.sendMessage(mm.deserialize("<yellow>Fetching backup history for $typeStr <gold>$name</gold>...</yellow>"))

        // The history request runs inside the plugin scope, and the answer is rendered by
        // processBackupHistoryResult.
        scope.launch {
            plugin.backupService.listBackupHistory(type, name) { result ->
                processBackupHistoryResult(sender, name, result)
            }
        }
    }

    /**
     * Shared renderer for a history answer: prints a header naming the group, then either a "none
     * found" line or one line per backup, newest first, or the error message on failure.
     */
    private fun processBackupHistoryResult(
        sender: CommandSender,
        name: String,
        result: Result<List<BackupItemInfo>>
    ) {
        result.fold(
            onSuccess = { backups ->
                val header = Component.text()
                    .append(Component.text("═".repeat(5), NamedTextColor.GOLD))
                    .append(Component.text(" Backup History for ", NamedTextColor.GOLD, TextDecoration.BOLD))
                    .append(Component.text(name, NamedTextColor.YELLOW, TextDecoration.BOLD))
                    .append(Component.text(" ", NamedTextColor.GOLD, TextDecoration.BOLD))
                    .append(Component.text("═".repeat(5), NamedTextColor.GOLD))
                    .build()

                sender.sendMessage(header)

                if (backups.isEmpty()) {
                    sender.sendMessage(mm.deserialize("<gray>No backup history found</gray>"))
                } else {
                    // Sort backups by date (newest first)
                    val sortedBackups = backups.sortedByDescending {
                        // Sort key is the creation time in nanoseconds since the epoch; for
                        // seconds 10 and nanos 5 it is 10_000_000_005. The product stays within
                        // Long range while seconds are below about 9.2 billion.
                        it.backupId.creationDate.seconds * 1_000_000_000L + it.backupId.creationDate.nanos
                    }

                    sortedBackups.forEach { backup ->
                        displayBackupItem(sender, backup)
                    }
                }
            },
            onFailure = { error ->
                sender.sendMessage(mm.deserialize("<red>Error fetching backup history: ${error.message}</red>"))
            }
        )
    }

    /**
     * Renders one backup as a line with name, localized timestamp and human-readable size, plus
     * two clickable actions that re-enter this command.
     */
    private fun displayBackupItem(sender: CommandSender, backup: BackupItemInfo) {
        val name = backup.backupId.group.name
        val type = backup.backupId.group.type
        val dateSeconds = backup.backupId.creationDate.seconds
        val dateNanos = backup.backupId.creationDate.nanos

        // ofEpochSecond folds the nanos into the Instant, so sub-second precision is kept here and
        // in the links below.
        val timestamp = dateFormatter.format(Instant.ofEpochSecond(dateSeconds, dateNanos.toLong()))
        // Size is shown in binary units, so 1536 bytes appears as 1.5 KB.
        val size = formatBytes(backup.sizeBytes)

        // Both links embed the Instant's ISO-8601 text, which handleDownload and handleDelete
        // parse back exactly. The delete link already ends in "confirm", so clicking it deletes
        // that backup without the confirmation prompt; the type is written as the uppercase enum
        // name, which both handlers accept.
        val component = Component.text()
            .append(Component.text("• ", NamedTextColor.GOLD))
            .append(Component.text(name, NamedTextColor.YELLOW))
            .append(Component.text(" - ", NamedTextColor.GRAY))
            .append(Component.text(timestamp, NamedTextColor.WHITE))
            .append(Component.text(" (", NamedTextColor.GRAY))
            .append(Component.text(size, NamedTextColor.AQUA))
            .append(Component.text(") ", NamedTextColor.GRAY))
            .append(
                Component.text("[Download]", NamedTextColor.GREEN)
                    .hoverEvent(HoverEvent.showText(Component.text("Click to download this backup", NamedTextColor.GREEN)))
                    .clickEvent(
                        ClickEvent.runCommand(
                            "/backup download ${type.name} $name ${Instant.ofEpochSecond(dateSeconds, dateNanos.toLong())}"
                        )
                    )
            )
            .append(Component.text(" "))
            .append(
                Component.text("[Delete]", NamedTextColor.RED)
                    .hoverEvent(HoverEvent.showText(Component.text("Click to delete this backup", NamedTextColor.RED)))
                    .clickEvent(
                        ClickEvent.runCommand(
                            "/backup delete ${type.name} $name ${Instant.ofEpochSecond(dateSeconds, dateNanos.toLong())} confirm"
                        )
                    )
            )
            .build()

        sender.sendMessage(component)
    }

    /**
     * Only the literal words "world" and "plugin" in any case are accepted here; unlike the other
     * handlers it does not go through BackupType.valueOf.
     */
    private fun handleCreate(sender: CommandSender, args: Array<out String>) {
        if (args.size < 3) {
            sender.sendMessage(mm.deserialize("<red>Usage: /backup create <world|plugin> <name></red>"))
            return
        }

        // Lowercased so the comparisons below ignore case.
        val type = args[1].lowercase()
        val name = args[2]

        if (type == "world") {
            // getWorld returns null for a name with no loaded world, so only loaded worlds can be
            // backed up this way.
            val world = Bukkit.getWorld(name)
            if (world == null) {
                sender.sendMessage(mm.deserialize("<red>World not found: $name</red>"))
                return
            }

            sender.sendMessage(mm.deserialize("<yellow>Creating backup of world <gold>$name</gold>...</yellow>"))

            // Boss bars and progress polling apply only to players; console senders get chat lines
            // only.
            if (sender is Player) {
                createProgressBossBar(sender, "Backing up world: $name", BossBar.Color.YELLOW)
            }

            // The service reports once through the callback: success fills the bar and schedules
            // its removal, failure hides it at once.
            plugin.backupService.createWorldBackup(name) { result ->
                result.fold(
                    onSuccess = { backupId ->
                        sender.sendMessage(mm.deserialize("<green>World backup created: <yellow>$backupId</yellow></green>"))
                        if (sender is Player) {
                            // Passing 100 sets the bar full and schedules its removal one second
                            // later.
                            updateProgressAndRemoveBossBar(sender, 100)
                        }
                    },
                    onFailure = { error ->
                        sender.sendMessage(mm.deserialize("<red>Failed to create world backup: ${error.message}</red>"))
                        if (sender is Player) {
                            removeBossBar(sender)
                        }
                    }
                )
            }

            // The polling task is started after the backup request has been handed to the service,
            // and it drives the bar from the status tracker until no operation is active.
            if (sender is Player) {
                registerProgressUpdates(sender)
            }
        } else if (type == "plugin") {
            sender.sendMessage(mm.deserialize("<yellow>Creating backup of plugin <gold>$name</gold>...</yellow>"))

            if (sender is Player) {
                createProgressBossBar(sender, "Backing up plugin: $name", BossBar.Color.YELLOW)
            }

            // Same flow as the world branch, but there is no local check that a plugin with this
            // name exists before the request.
            plugin.backupService.createPluginBackup(name) { result ->
                result.fold(
                    onSuccess = { backupId ->
                        sender.sendMessage(mm.deserialize("<green>Plugin backup created: <yellow>$backupId</yellow></green>"))
                        if (sender is Player) {
                            updateProgressAndRemoveBossBar(sender, 100)
                        }
                    },
                    onFailure = { error ->
                        sender.sendMessage(mm.deserialize("<red>Failed to create plugin backup: ${error.message}</red>"))
                        if (sender is Player) {
                            removeBossBar(sender)
                        }
                    }
                )
            }

            if (sender is Player) {
                registerProgressUpdates(sender)
            }
        } else {
            // Any word other than world or plugin gets the error and the usage line.
            sender.sendMessage(mm.deserialize("<red>Invalid type: $type</red>"))
            sender.sendMessage(mm.deserialize("<red>Usage: /backup create <world|plugin> <name></red>"))
        }
    }

    /**
     * Without a date every backup of the named group is targeted; a trailing "confirm" is required
     * before anything is deleted, otherwise a clickable prompt is shown.
     */
    private fun handleDelete(sender: CommandSender, args: Array<out String>) {
        if (args.size < 3) {
            sender.sendMessage(mm.deserialize("<red>Usage: /backup delete <world|plugin> <name> [<date>]</red>"))
            return
        }

        val type = try {
            // Same case-insensitive enum lookup as in handleHistory.
            BackupType.valueOf(args[1].uppercase())
        } catch (e: Exception) {
            sender.sendMessage(mm.deserialize("<red>Invalid backup type: ${args[1]}</red>"))
            return
        }

        val name = args[2]

        // Check if date is provided; if not, we'll delete all backups
        val dateStr = if (args.size > 3 && args[3] != "confirm") args[3] else null
        // The return inside this let leaves handleDelete itself, because let is inline; an
        // unparsable date therefore stops the command after the error line. The fourth argument is
        // treated as a date unless it is the word "confirm".
        val date = dateStr?.let {
            try {
                Instant.parse(it)
            } catch (e: Exception) {
                sender.sendMessage(mm.deserialize("<red>Invalid date format: $it. Use ISO-8601 format (e.g. 2023-01-01T12:00:00Z)</red>"))
                return
            }
        }

        // Check if confirmation is present - it's either in args[3] or args[4] depending on whether date is provided
        val isConfirmed = args.lastOrNull() == "confirm"

        val typeStr = type.name.lowercase()

        // "/backup delete world lobby" has no "confirm" last, so it only prompts; "/backup delete
        // world lobby confirm" yields no date and deletes all backups of that world, while a date
        // plus "confirm" deletes just that one.
        if (!isConfirmed) {
            // Description of the target, reused in the prompt text.
            val targetDesc = if (date != null) {
                "backup of $typeStr $name from $date"
            } else {
                "all backups of $typeStr $name"
            }

            // The YES link repeats the typed type, name and date and appends "confirm", so
            // clicking it re-enters this method on the confirmed path; NO just shows the help
            // list.
            val confirmComponent = Component.text()
                .append(Component.text("⚠ ", NamedTextColor.GOLD))
                .append(Component.text("Are you sure you want to delete ", NamedTextColor.YELLOW))
                .append(Component.text(targetDesc, NamedTextColor.GOLD))
                .append(Component.text("? ", NamedTextColor.YELLOW))
                .append(
                    Component.text("[YES]", NamedTextColor.GREEN)
                        .hoverEvent(HoverEvent.showText(Component.text("Click to confirm delete")))
                        .clickEvent(
                            ClickEvent.runCommand(
                                "/backup delete ${args[1]} $name ${dateStr?.let { "$it " } ?: ""}confirm"
                            )
                        )
                )
                .append(Component.text(" "))
                .append(
                    Component.text("[NO]", NamedTextColor.RED)
                        .hoverEvent(HoverEvent.showText(Component.text("Click to cancel")))
                        .clickEvent(ClickEvent.runCommand("/backup help"))
                )
                .build()

            // Nothing is deleted on this path; the method ends after the prompt.
            sender.sendMessage(confirmComponent)
            return
        }

        val targetDesc = if (date != null) {
            "backup of $typeStr $name from $date"
        } else {
            "all backups of $typeStr $name"
        }

        // Sent before the request because the result arrives later through the callback.
        sender.sendMessage(mm.deserialize("<yellow>Deleting $targetDesc...</yellow>"))

        scope.launch {
            // A null date is passed to the service to mean all backups of the group; the success
            // text differs only in that wording.
            plugin.backupService.deleteBackup(type, name, date) { result ->
                result.fold(
                    onSuccess = { response ->
                        val freedSpace = formatBytes(response.freedSpace)
                        if (date != null) {
                            sender.sendMessage(mm.deserialize("<green>Successfully deleted backup. Freed space: $freedSpace</green>"))
                        } else {
                            sender.sendMessage(mm.deserialize("<green>Successfully deleted all backups. Freed space: $freedSpace</green>"))
                        }
                    },
                    onFailure = { error ->
                        sender.sendMessage(mm.deserialize("<red>Failed to delete backup: ${error.message}</red>"))
                    }
                )
            }
        }
    }

    /**
     * Produces a download link for one backup: the given date if present, otherwise the newest
     * backup found through the history lookup.
     */
    private fun handleDownload(sender: CommandSender, args: Array<out String>) {
        if (args.size < 3) {
            sender.sendMessage(mm.deserialize("<red>Usage: /backup download <world|plugin> <name> [<date>]</red>"))
            return
        }

        val type = try {
            BackupType.valueOf(args[1].uppercase())
        } catch (e: Exception) {
            sender.sendMessage(mm.deserialize("<red>Invalid backup type: ${args[1]}</red>"))
            return
        }

        val name = args[2]
        // A fourth argument must be an ISO-8601 instant such as the ones the history links carry;
        // a bad value ends the command with an error line.
        val specifiedDate = if (args.size > 3) {
            try {
                Instant.parse(args[3])
            } catch (e: Exception) {
                sender.sendMessage(mm.deserialize("<red>Invalid date format: ${args[3]}. Use ISO-8601 format (e.g. 2023-01-01T12:00:00Z)</red>"))
                return
            }
        } else {
            null
        }

        // Suffix only for the waiting message; the real date may be resolved later.
        val dateInfo = if (specifiedDate != null) " from $specifiedDate" else " (latest)"
        val typeStr = type.name.lowercase()
        sender.sendMessage(mm.deserialize("<yellow>Preparing download link for $typeStr <gold>$name</gold>$dateInfo...</yellow>"))

        scope.launch {
            // A given date skips the lookup entirely. Otherwise findLatestBackupDate reports its
            // own errors through the lambda and returns null, and the elvis then ends the
            // coroutine without trying a download.
            val date = specifiedDate ?: findLatestBackupDate(type, name) { errorMsg ->
                // This lambda is called with the error message
                sender.sendMessage(mm.deserialize("<red>$errorMsg</red>"))
            } ?: return@launch

            // Now use the non-null result
            downloadBackup(sender, type, name, date)
        }
    }


    /**
     * Runs on the command call without any remote request: lists tracked operations, then the
     * scheduled backup setting from the config manager.
     */
    private fun handleStatus(sender: CommandSender) {
        val activeOperations = plugin.backupStatusTracker.getActiveOperations()

        val header = Component.text()
            .append(Component.text("═".repeat(8), NamedTextColor.GOLD))
            .append(Component.text(" Backup Operations ", NamedTextColor.GOLD, TextDecoration.BOLD))
            .append(Component.text("═".repeat(8), NamedTextColor.GOLD))
            .build()

        sender.sendMessage(header)

        // An empty tracker gives a single "none" line; otherwise each operation is rendered by
        // displayOperationStatus.
        if (activeOperations.isEmpty()) {
            sender.sendMessage(mm.deserialize("<gray>No active backup operations</gray>"))
        } else {
            activeOperations.forEach { operation ->
                displayOperationStatus(sender, operation)
            }
        }

        // Show scheduled backup info
        sender.sendMessage(Component.empty())
        // The disabled text always names an invalid cron setting as the reason, since that is what
        // the config manager flag is reported as here.
        if (plugin.configManager.isScheduledBackupsEnabled) {
            sender.sendMessage(mm.deserialize("<green>Scheduled backups: <yellow>ENABLED</yellow> (${plugin.configManager.backupCron})</green>"))
        } else {
            sender.sendMessage(mm.deserialize("<red>Scheduled backups: <yellow>DISABLED</yellow> (invalid cron configuration)</red>"))
            sender.sendMessage(mm.deserialize("<gray>Use '/backup config' for more details</gray>"))
        }
    }

    /**
     * Renders one group summary: name linking to its history, backup count, newest backup time or
     * "Never", and a [+] link that suggests a create command.
     */
    private fun displayBackupInfo(sender: CommandSender, info: ListBackupInfo, type: BackupType) {
        // When the summary has no latest backup, the text "Never" is shown instead of a time.
        val latest = if (info.hasLatestBackup()) {
            val timestamp = info.latestBackup.seconds
            val nanos = info.latestBackup.nanos
            dateFormatter.format(Instant.ofEpochSecond(timestamp, nanos.toLong()))
        } else {
            "Never"
        }

        val name = info.group.name
        // Lowercase word used for the create suggestion, matching the words handleCreate accepts.
        val typeStr = if (type == BackupType.WORLD) "world" else "plugin"

        // The history link uses the uppercase enum name, which handleHistory accepts because it
        // uppercases before valueOf.
        val component = Component.text()
            .append(Component.text("• ", NamedTextColor.GOLD))
            .append(
                Component.text(name, NamedTextColor.YELLOW)
                    .hoverEvent(HoverEvent.showText(Component.text("Click to view backup history", NamedTextColor.AQUA)))
                    .clickEvent(ClickEvent.runCommand("/backup history ${type.name} $name"))
            )
            .append(Component.text(" - ", NamedTextColor.GRAY))
            .append(Component.text(info.backupCount.toString(), NamedTextColor.AQUA))
            .append(Component.text(" backups, ", NamedTextColor.WHITE))
            .append(Component.text("Latest: ", NamedTextColor.WHITE))
            .append(Component.text(latest, NamedTextColor.AQUA))
            .append(Component.text(" "))
            .append(
                Component.text("[+]", NamedTextColor.GREEN)
                    .hoverEvent(HoverEvent.showText(Component.text("Click to create a new backup", NamedTextColor.GREEN)))
                    .clickEvent(ClickEvent.suggestCommand("/backup create $typeStr $name"))
            )
            .build()

        sender.sendMessage(component)
    }

    /**
     * Prints three lines per operation: id with type and name, its status, and its start time.
     */
    private fun displayOperationStatus(sender: CommandSender, operation: BackupOperation) {
        // The tracker's start time is formatted with the same localized formatter as backup dates.
        val startTime = dateFormatter.format(operation.startTime)

        // Types other than WORLD and PLUGIN are shown as "Unknown".
        val typeStr = when (operation.type) {
            BackupType.WORLD -> "World"
            BackupType.PLUGIN -> "Plugin"
            else -> "Unknown"
        }

        // unparsed placeholders insert their values as literal text, so tags inside ids or names
        // are shown rather than interpreted.
        val resolvers = TagResolver.resolver(
            Placeholder.unparsed("id", operation.id),
            Placeholder.unparsed("type", typeStr),
            Placeholder.unparsed("name", operation.name),
            Placeholder.unparsed("progress", operation.progress.toString()),
            Placeholder.unparsed("start_time", startTime)
        )

        // Each status maps to its own colored text; the transfer states also show a percentage and
        // a bar, and any status not listed falls back to its enum name in gray.
        val statusComponent = when (operation.status) {
            BackupStatus.COMPLETED -> mm.deserialize("<green>Completed</green>", resolvers)
            BackupStatus.FAILED -> mm.deserialize(
                "<red>Failed: ${operation.error ?: "Unknown error"}</red>",
                resolvers
            )

            BackupStatus.DOWNLOADING -> {
                // The bar string carries MiniMessage tags, so it is joined into the template to be
                // parsed, unlike the placeholder values.
                val progressBar = generateProgressBar(operation.progress)
                // With progress 47 this reads "Downloading 47%" followed by 9 green and 11 gray
                // blocks.
                mm.deserialize(
                    "<yellow>Downloading <progress>%</yellow> $progressBar",
                    resolvers
                )
            }

            BackupStatus.UPLOADING -> {
                val progressBar = generateProgressBar(operation.progress)
                mm.deserialize(
                    "<yellow>Uploading <progress>%</yellow> $progressBar",
                    resolvers
                )
            }

            BackupStatus.PREPARING -> mm.deserialize("<yellow>Preparing</yellow>", resolvers)
            BackupStatus.RESTORING -> mm.deserialize("<yellow>Restoring</yellow>", resolvers)
            else -> mm.deserialize("<gray>${operation.status.name}</gray>", resolvers)
        }

        val headerComponent = mm.deserialize(
            "<yellow><id></yellow> <white>- <type>: <name></white>",
            resolvers
        )

        sender.sendMessage(headerComponent)
        // The gray label and the status component are joined into one chat line.
        sender.sendMessage(mm.deserialize("<gray>Status:</gray> ", resolvers).append(statusComponent))
        sender.sendMessage(mm.deserialize("<gray>Started: <aqua><start_time></aqua></gray>", resolvers))
    }

    /**
     * Starts the bar empty with a progress overlay and shows it before storing it.
     */
    private fun createProgressBossBar(player: Player, title: String, color: BossBar.Color): BossBar {
        val bossBar = BossBar.bossBar(
            Component.text(title),
            0f,
            color,
            BossBar.Overlay.PROGRESS
        )
        player.showBossBar(bossBar)
        // A bar still shown from an earlier backup is hidden, as the map no longer holds it.
        activeBossBars.put(player.uniqueId.toString(), bossBar)?.let { player.hideBossBar(it) }
        return bossBar
    }

    /**
     * Progress is a percent, mapped to the bar's 0 to 1 range, so 47 becomes 0.47. Players without
     * a stored bar are skipped.
     */
    private fun updateProgressAndRemoveBossBar(player: Player, progress: Int) {
        val bossBar = activeBossBars[player.uniqueId.toString()] ?: return
        bossBar.progress(progress / 100f)

        // At 100 or more the bar stays visible for 20 ticks, about one second at normal tick rate,
        // before it is removed.
        if (progress >= 100) {
            // Remove boss bar after a delay
            Bukkit.getScheduler().runTaskLater(plugin, Runnable {
                removeBossBar(player)
            }, 20L)
        }
    }

    /**
     * Removing from the map first makes a second call a no-op, so the failure callback and the
     * polling task may both call this.
     */
    private fun removeBossBar(player: Player) {
        val bossBar = activeBossBars.remove(player.uniqueId.toString()) ?: return
        player.hideBossBar(bossBar)
    }

    private fun registerProgressUpdates(player: Player) {
        // The task repeats every 5 ticks after a 5-tick delay. It follows whichever operation the
        // tracker lists first, and it stops only once the tracker reports no active operations.
        // A task from an earlier backup is cancelled first, as its id in the metadata is replaced.
        player.getMetadata("backup_task_id").firstOrNull()?.let { Bukkit.getScheduler().cancelTask(it.asInt()) }
        // The repeating task runs on the main thread and reads its own id back from player
        // metadata to cancel itself, so the id must be stored before its first run; the 5-tick
        // delay gives the setMetadata call below time to happen.
        val taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, Runnable {
            val operations = plugin.backupStatusTracker.getActiveOperations()
            if (operations.isNotEmpty()) {
                // Only the first listed operation drives the bar, whoever started it.
                val operation = operations.first()

                when (operation.status) {
                    BackupStatus.COMPLETED -> {
                        updateProgressAndRemoveBossBar(player, 100)
                    }

                    BackupStatus.UPLOADING, BackupStatus.DOWNLOADING -> {
                        updateProgressAndRemoveBossBar(player, operation.progress)
                    }

                    BackupStatus.FAILED -> {
                        // The bar is tinted red and then dropped from the map and hidden right
                        // away.
                        activeBossBars[player.uniqueId.toString()]?.color(BossBar.Color.RED)
                        removeBossBar(player)
                    }

                    else -> {
                        // Statuses without a percentage, such as preparing, show a small fixed
                        // fill so the bar is not empty.
                        activeBossBars[player.uniqueId.toString()]?.progress(0.05f)
                    }
                }
            } else {
                removeBossBar(player)
                // With no stored id, -1 is passed to cancelTask.
                val taskId = player.getMetadata("backup_task_id").firstOrNull()?.asInt() ?: -1
                Bukkit.getScheduler().cancelTask(taskId)
                player.removeMetadata("backup_task_id", plugin)
            }
        }, 5L, 5L)

        // Stored under the same key the task reads and that a later call cancels.
        player.setMetadata("backup_task_id",
            FixedMetadataValue(plugin, taskId))
    }

    /**
     * Values under 1024 are shown as whole bytes; negative values also take that path. Larger
     * values are divided by 1024 until under 1024 or at TB, so 1536 gives "1.5 KB" and 2^50 gives
     * "1024.0 TB". String.format uses the default locale, so the decimal mark follows it.
     */
    private fun formatBytes(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var size = bytes.toDouble()
        var unitIndex = 0

        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }

        return String.format("%.1f %s", size, units[unitIndex])
    }


    /**
     * The fetch runs on the async dispatcher so the main thread is not held; both the link message
     * and any error message are sent after switching to the main dispatcher. Any exception from
     * the fetch ends in the error line.
     */
    internal suspend fun downloadBackup(sender: CommandSender, type: BackupType, name: String, date: Instant) {
        try {
            val response = withContext(BukkitDispatchers.async(plugin)) {
                plugin.backupClient.fetchBackup(type, name, date)
            }

            // The URL from the response is opened by the client when the text is clicked.
            val downloadUrl = response.backupUrl

            withContext(BukkitDispatchers.main(plugin)) {
                sender.sendMessage(
                    Component.text()
                        .append(Component.text("Backup ready for download: ", NamedTextColor.GREEN))
                        .append(
                            Component.text("[Click to download]", NamedTextColor.AQUA)
                                .clickEvent(ClickEvent.openUrl(downloadUrl))
                        )
                        .build()
                )
            }

        } catch (e: Exception) {
            withContext(BukkitDispatchers.main(plugin)) {
                sender.sendMessage(mm.deserialize("<red>Failed to prepare download: ${e.message}</red>"))
            }
        }
    }

    /**
     * Sends a clickable line that opens a mail link and a plain line with the same address.
     */
    private fun handleFeedback(sender: CommandSender) {
        val feedbackComponent = Component.text()
            .append(Component.text("📧 ", NamedTextColor.GOLD))
            .append(Component.text("Send feedback to the CyleLor team! ", NamedTextColor.GREEN))
            .append(
                Component.text("[CLICK HERE]", NamedTextColor.AQUA, TextDecoration.UNDERLINED)
                    .hoverEvent(HoverEvent.showText(Component.text("Click to open email client")))
                    .clickEvent(
                        ClickEvent.openUrl(
                            "mailto:feedback@backup-portal.example?subject=CyleLor%20Plugin%20Feedback"
                        )
                    )
            )
            .build()

        sender.sendMessage(feedbackComponent)
        sender.sendMessage(mm.deserialize("<gray>Or email us directly at: <yellow>feedback@backup-portal.example</yellow></gray>"))
    }

    /**
     * Bridges the callback-based history call into a suspend function: the coroutine waits until
     * the callback resumes it with the newest creation instant or with null. Every null result
     * first reports a message through onError.
     */
    internal suspend fun findLatestBackupDate(
        type: BackupType,
        name: String,
        onError: suspend (String) -> Unit
    ): Instant? {
        return try {
            // onError is a suspend function while the callback is not, so the error paths launch a
            // coroutine that reports and then resumes with null.
            suspendCancellableCoroutine { continuation ->
                plugin.backupService.listBackupHistory(type, name) { result ->
                    result.fold(
                        onSuccess = { backups ->
                            if (backups.isEmpty()) {
                                // Handle empty list error case
                                scope.launch {
                                    onError("No backups found for ${type.name.lowercase()} $name")
                                    continuation.resume(null)
                                }
                            } else {
                                // The newest backup is picked with the same nanosecond key used to
                                // sort history.
                                val latestBackup = backups.maxByOrNull {
                                    it.backupId.creationDate.seconds * 1_000_000_000L + it.backupId.creationDate.nanos
                                }
                                latestBackup?.let {
                                    val date = Instant.ofEpochSecond(
                                        it.backupId.creationDate.seconds,
                                        it.backupId.creationDate.nanos.toLong()
                                    )
                                    continuation.resume(date)
                                } ?: scope.launch {
                                    onError("Could not determine latest backup date")
                                    continuation.resume(null)
                                }
                            }
                        },
                        onFailure = { error ->
                            // Handle API failure error
                            scope.launch {
                                onError("Failed to fetch backup history: ${error.message}")
                                continuation.resume(null)
                            }
                        }
                    )
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while starting the request, reported with this more
            // general message.
            onError("Failed to determine latest backup: ${e.message}")
            null
        }
    }
    /**
     * Reads only local config and the client's cached credential flag; it makes no network
     * request.
     */
    private fun handleConfig(sender: CommandSender) {
        val header = Component.text()
            .append(Component.text("═".repeat(5), NamedTextColor.GOLD))
            .append(Component.text(" Configuration Status ", NamedTextColor.GOLD, TextDecoration.BOLD))
            .append(Component.text("═".repeat(5), NamedTextColor.GOLD))
            .build()

        sender.sendMessage(header)

        // Show auth status
        val hasValidCredentials = !plugin.configManager.clientId.isBlank() &&
                !plugin.configManager.clientSecret.isBlank()

        if (!hasValidCredentials) {
            sender.sendMessage(mm.deserialize("<red>✗ Service Status: <yellow>MISSING CREDENTIALS</yellow></red>"))
            sender.sendMessage(mm.deserialize("<gray>  Set auth.client-id and auth.client-secret in config.yml</gray>"))
        } else {
            // Check credentials validity
            val credentialsValid = plugin.backupClient.credentialsValid

            // credentialsValid has three states: true means accepted, false means rejected, and
            // null is shown as a connectivity problem.
            if (credentialsValid == true) {
                sender.sendMessage(mm.deserialize("<green>✓ Service Status: <yellow>CONNECTED & AUTHENTICATED</yellow></green>"))
                sender.sendMessage(mm.deserialize("<gray>  Ready to perform backup operations</gray>"))
            } else if (credentialsValid == false) {
                sender.sendMessage(mm.deserialize("<red>✗ Service Status: <yellow>AUTHENTICATION FAILED</yellow></red>"))
                sender.sendMessage(mm.deserialize("<gray>  Your client_id or client_secret is incorrect</gray>"))
                sender.sendMessage(mm.deserialize("<gray>  Get valid credentials from https://backup-portal.example</gray>"))
            } else { // credentialsValid == null
                sender.sendMessage(mm.deserialize("<yellow>⚠ Service Status: <yellow>CONNECTIVITY ISSUE</yellow></yellow>"))
                sender.sendMessage(mm.deserialize("<gray>  Cannot reach backup service - check internet connection</gray>"))
                sender.sendMessage(mm.deserialize("<gray>  Credentials configured but unable to verify</gray>"))
            }
        }

        sender.sendMessage(Component.empty())

        // Show scheduled backup status
        if (plugin.configManager.isScheduledBackupsEnabled) {
            sender.sendMessage(mm.deserialize("<green>✓ Scheduled Backups: <yellow>ENABLED</yellow></green>"))
            sender.sendMessage(mm.deserialize("<gray>  Cron: ${plugin.configManager.backupCron}</gray>"))

            val worlds = plugin.configManager.backupWorlds
            if (worlds.isNotEmpty()) {
                sender.sendMessage(mm.deserialize("<gray>  Worlds: ${worlds.joinToString(", ")}</gray>"))
            } else {
                sender.sendMessage(mm.deserialize("<gray>  Worlds: All loaded worlds (default)</gray>"))
            }
        } else {
            sender.sendMessage(mm.deserialize("<red>✗ Scheduled Backups: <yellow>DISABLED</yellow></red>"))
            sender.sendMessage(mm.deserialize("<gray>  Invalid cron expression: '${plugin.configManager.backupCron}'</gray>"))
            sender.sendMessage(mm.deserialize("<gray>  Fix backup.cron in config.yml (format: minute hour day month weekday)</gray>"))
        }

        // Show any warnings
        val warnings = plugin.configManager.nonCriticalWarnings
        if (warnings.isNotEmpty()) {
            sender.sendMessage(Component.empty())
            sender.sendMessage(mm.deserialize("<yellow>Configuration Warnings:</yellow>"))
            warnings.forEach { warning ->
                sender.sendMessage(mm.deserialize("<gray>- $warning</gray>"))
            }
        }

        sender.sendMessage(Component.empty())

        // Show next steps if there are configuration issues
        if (plugin.backupClient.credentialsValid != true) {
            sender.sendMessage(mm.deserialize("<yellow>Next Steps:</yellow>"))
            if (!hasValidCredentials) {
                sender.sendMessage(mm.deserialize("<gray>1. Get credentials from https://backup-portal.example</gray>"))
                sender.sendMessage(mm.deserialize("<gray>2. Add them to config.yml under auth.client-id and auth.client-secret</gray>"))
                sender.sendMessage(mm.deserialize("<gray>3. Restart the server or reload the plugin</gray>"))
            } else if (plugin.backupClient.credentialsValid == false) {
                sender.sendMessage(mm.deserialize("<gray>1. Verify your credentials at https://backup-portal.example</gray>"))
                sender.sendMessage(mm.deserialize("<gray>2. Update config.yml with correct credentials</gray>"))
                sender.sendMessage(mm.deserialize("<gray>3. Restart the server or reload the plugin</gray>"))
            } else {
                sender.sendMessage(mm.deserialize("<gray>1. Check your internet connection</gray>"))
                sender.sendMessage(mm.deserialize("<gray>2. Try '/backup list' to test connectivity</gray>"))
                sender.sendMessage(mm.deserialize("<gray>3. Contact support if issues persist</gray>"))
            }
        } else {
            sender.sendMessage(mm.deserialize("<green>✓ Configuration looks good! Try '/backup list' to see your backups.</green>"))
        }
    }


    /**
     * Always 20 blocks, one per 5 percent, using integer division: 47 gives 9 filled and 11 empty,
     * and values outside 0 to 100 are clamped, so 120 fills all 20 and negative values fill none.
     */
    private fun generateProgressBar(progress: Int): String {
        val totalBars = 20
        val filledBars = (progress / 5).coerceIn(0, totalBars)
        val emptyBars = totalBars - filledBars

        return "<green>" + "█".repeat(filledBars) + "</green>" +
                "<gray>" + "█".repeat(emptyBars) + "</gray>"
    }
}
