/*
 * Starts StandIn with different config.yml texts and checks the log lines and command results that
 * ConfigManager's rules produce. Blank credentials are logged as SEVERE and stop the plugin from
 * enabling. A bad cron or blank world names only log a warning, and the plugin still enables. The
 * reload test edits the file on disk, then calls loadConfig and saveConfig through server.sync and
 * waits with get.
 */
package io.cylelor

import java.io.File
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The configuration rules CyleLor starts on (ConfigManager), as the server stand-in loads it. */
class ConfigRulesTest {
    /**
     * With config set to null, a default file is written, and its blank credentials are reported.
     */
    @Test
    fun `default config is written and its blank credentials stop the enable`() = StandIn(config = null).use { s ->
        assertTrue(File(s.folder, "plugins/CyleLor/config.yml").readText().contains("cron: \"0 0 * * *\""))
        assertTrue(s.output.contains("SEVERE: - auth.client-id must not be blank."))
        assertTrue(s.output.contains("SEVERE: - auth.client-secret must not be blank."))
        // The backup command is never registered because enabling stops.
        assertTrue(s.run("backup help").contains("Unknown command: backup"))
    }

    @Test
    fun `a blank secret alone is a critical error`() = StandIn(config(secret = "  ")).use { s ->
        assertTrue(s.output.contains("SEVERE: - auth.client-secret must not be blank."))
        // Only the blank field is reported.
        assertFalse(s.output.contains("auth.client-id must not be blank"))
        assertFalse(s.output.contains("CyleLor has been enabled!"))
    }

    @Test
    fun `a bad cron warns and disables scheduling`() = StandIn(config(cron = "1-5/2 * * * *")).use { s ->
        assertTrue(s.output.contains("WARNING: - backup.cron is not a valid cron expression: '1-5/2 * * * *'"))
        // An invalid cron does not block enabling. Only scheduling is turned off.
        assertTrue(s.output.contains("Scheduled backups disabled due to invalid cron configuration"))
        assertTrue(s.output.contains("CyleLor has been enabled!"))
        assertTrue(s.run("backup status").contains("Scheduled backups: <yellow>DISABLED</yellow> (invalid cron configuration)"))
    }

    @Test
    fun `steps and lists in a cron are valid`() = StandIn(config(cron = "*/15 1,13 * 1-6 0")).use { s ->
        assertFalse(s.output.contains("not a valid cron expression"))
        // Steps, lists and ranges in the cron fields are all accepted.
        assertTrue(s.output.contains("Scheduled backups enabled with cron: */15 1,13 * 1-6 0"))
    }

    @Test
    fun `a reload reads the edited file and a set value is saved`() = StandIn().use { s ->
        val file = File(s.folder, "plugins/CyleLor/config.yml")
        file.writeText(config(cron = "0 3 * * *"))
        // The reload runs through sync, and get waits for it to finish, so the next status command
        // already sees the new cron.
        s.server.sync { s.plugin.configManager.loadConfig() }.get()
        assertTrue(s.run("backup status").contains("(0 3 * * *)"))
        // Setting backupCron and saving writes the new value back to the file.
        s.server.sync { s.plugin.configManager.run { backupCron = "0 4 * * *"; saveConfig() } }.get()
        assertTrue(file.readText().contains("0 4 * * *"))
    }

    @Test
    fun `blank world names warn`() = StandIn(config(worlds = "[world, ' ']")).use { s ->
        assertTrue(s.output.contains("WARNING: - backup.worlds contains blank world names - they will be ignored"))
        // Blank world names only log a warning, and the plugin still enables.
        assertTrue(s.output.contains("CyleLor has been enabled!"))
    }
}
