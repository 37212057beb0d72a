/*
 * Suggests arguments for the backup command according to how many have been typed. The first
 * position offers the subcommands, and the second offers world or plugin for create, delete,
 * history and download. The third lists loaded world names or plugin names, and the fourth offers
 * confirm only after delete. Collected suggestions are kept only if they start with the argument
 * being typed, ignoring case, so typing "de" at the first position leaves delete and download.
 */
package io.cylelor.commands

import io.cylelor.CyleLor
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter

class BackupTabCompleter(private val plugin: CyleLor) : TabCompleter {
    override fun onTabComplete(sender: CommandSender, command: Command, alias: String, args: Array<String>): List<String> {
        val completions = mutableListOf<String>()

        when (args.size) {
            // First argument - main subcommands
            1 -> {
                completions.addAll(listOf("list", "history", "create", "delete", "download", "status", "config", "help", "feedback"))
            }
            // Second argument - type selection for create/delete/history/download
            2 -> {
                // Subcommands are compared in lowercase, so Create and CREATE also get
                // suggestions; any other subcommand yields an empty list here.
                when (args[0].lowercase()) {
                    "create", "delete", "history", "download" -> {
                        completions.addAll(listOf("world", "plugin"))
                    }
                }
            }
            // Third argument - specific world/plugin names
            3 -> {
                when (args[0].lowercase()) {
                    "create", "delete", "history", "download" -> {
                        when (args[1].lowercase()) {
                            "world" -> completions.addAll(getWorldNames())
                            "plugin" -> completions.addAll(getPluginNames())
                        }
                    }
                }
            }
            // Fourth argument - confirm for delete commands
            4 -> {
                when (args[0].lowercase()) {
                    "delete" -> completions.add("confirm")
                }
            }
        }

        // Filter completions based on current input
        return completions.filter { it.startsWith(args[args.size - 1], ignoreCase = true) }
    }

    private fun getWorldNames(): List<String> {
        return Bukkit.getWorlds().map { it.name }
    }

    /**
     * The lambda parameter shadows the plugin field, so the data-folder check runs on each
     * installed plugin rather than on this one.
     */
    private fun getPluginNames(): List<String> {
        return Bukkit.getPluginManager().plugins
            .filter { plugin ->
                // Only include plugins with an existing data folder
                plugin.dataFolder.exists() && plugin.dataFolder.isDirectory
            }
            .map { it.name }
    }
}
