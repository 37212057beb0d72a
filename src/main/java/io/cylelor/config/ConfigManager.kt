/*
 * Loads, validates and exposes the plugin's configuration. Construction calls loadConfig, which
 * writes the bundled default file when none exists, rereads the file from disk and then validates.
 * Validation refills two lists: critical errors for blank auth credentials, and warnings for a bad
 * cron expression or blank world names. isValid depends only on the critical list. Getters read
 * the current configuration on every access, while setters change it only in memory until
 * saveConfig writes it out.
 */
package io.cylelor.config

import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.plugin.java.JavaPlugin

class ConfigManager(private val plugin: JavaPlugin) {

    // Read on each use, as reloadConfig replaces the plugin's configuration object.
    private val config: FileConfiguration
        get() = plugin.config
    /**
     * Both lists are cleared at the start of each validation, so they describe only the latest
     * loadConfig.
     */
    private val criticalErrors = mutableListOf<String>()
    private val warnings = mutableListOf<String>()

    val isValid: Boolean
        get() = criticalErrors.isEmpty()

    /**
     * Exposes the backing list itself, so its contents change on the next loadConfig.
     */
    val errors: List<String>
        get() = criticalErrors

    val nonCriticalWarnings: List<String>
        get() = warnings

    init {
        loadConfig()
    }

    fun loadConfig() {
        plugin.saveDefaultConfig()
        plugin.reloadConfig()
        // Validation has to follow reloadConfig, or the checks would run against the previous
        // values.
        validateConfig()
    }

    /**
     * Saving does not revalidate; errors and warnings stay as they were until loadConfig runs
     * again.
     */
    fun saveConfig() {
        plugin.saveConfig()
    }

    private fun validateConfig(): Boolean {
        criticalErrors.clear()
        warnings.clear()

        // Check auth credentials (critical)
        if (clientId.isBlank()) {
            criticalErrors.add("auth.client-id must not be blank.")
        }
        if (clientSecret.isBlank()) {
            criticalErrors.add("auth.client-secret must not be blank.")
        }

        // Check backup cron (warning)
        val cron = backupCron
        if (!isValidCron(cron)) {
            warnings.add("backup.cron is not a valid cron expression: '$cron' - scheduled backups disabled")
        }

        // Check backup worlds (warning)
        if (backupWorlds.any { it.isBlank() }) {
            warnings.add("backup.worlds contains blank world names - they will be ignored")
        }

        return isValid
    }

    private fun isValidCron(cron: String): Boolean {
        return try {
            // Fields are split on single spaces, so "0 0 * * *" gives five parts, while a doubled
            // space adds an empty part and fails the count.
            val parts = cron.trim().split(" ")
            if (parts.size != 5) return false

            val minute = parts[0]
            val hour = parts[1]
            val dayOfMonth = parts[2]
            val month = parts[3]
            val dayOfWeek = parts[4]

            // Basic validation - check for valid ranges
            if (!isValidCronField(minute, 0, 59)) return false
            if (!isValidCronField(hour, 0, 23)) return false
            if (!isValidCronField(dayOfMonth, 1, 31)) return false
            if (!isValidCronField(month, 1, 12)) return false
            if (!isValidCronField(dayOfWeek, 0, 6)) return false

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Commas are tested first, so "1-5,30" is split and each piece is checked on its own; a form
     * like "1-5/2" enters the range branch and fails to parse as a number.
     */
    private fun isValidCronField(field: String, min: Int, max: Int): Boolean {
        if (field.isBlank()) return false
        if (field == "*") return true

        return try {
            when {
                field.contains(",") -> {
                    // List of values
                    field.split(",").all { isValidCronField(it.trim(), min, max) }
                }
                field.contains("-") -> {
                    // Range
                    val parts = field.split("-")
                    if (parts.size != 2) return false
                    val start = parts[0].toInt()
                    val end = parts[1].toInt()
                    // For the hour field "9-17" passes, while "17-9" fails because the start must
                    // not exceed the end.
                    start in min..max && end in min..max && start <= end
                }
                field.contains("/") -> {
                    // Step
                    val parts = field.split("/")
                    if (parts.size != 2) return false
                    val base = if (parts[0] == "*") min else parts[0].toInt()
                    val step = parts[1].toInt()
                    base >= min && step > 0
                }
                else -> {
                    // Single value
                    val value = field.toInt()
                    value in min..max
                }
            }
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * Recomputed from the current cron on every read; the default "0 0 * * *" passes, so
     * scheduling stays on unless the value is set to something invalid.
     */
    val isScheduledBackupsEnabled: Boolean
        get() = isValidCron(backupCron)

    // Auth configuration
    var clientId: String
        get() = config.getString("auth.client-id", "")?.trim() ?: ""
        set(value) = config.set("auth.client-id", value)

    /**
     * Values are trimmed on read and default to empty, so a missing key or one holding only spaces
     * counts as blank and makes validation report a critical error.
     */
    var clientSecret: String
        get() = config.getString("auth.client-secret", "")?.trim() ?: ""
        set(value) = config.set("auth.client-secret", value)

    // Backup configuration
    var backupCron: String
        get() = config.getString("backup.cron", "0 0 * * *") ?: "0 0 * * *"
        set(value) = config.set("backup.cron", value)

    var backupWorlds: List<String>
        get() = config.getStringList("backup.worlds")
        set(value) = config.set("backup.worlds", value)

    // Backup service address
    val serviceHost: String
        get() = config.getString("service.host", "api.backuphost.example") ?: "api.backuphost.example"

    val servicePort: Int
        get() = config.getInt("service.port", 443)

}
