/*
 * Types /backup commands into StandIn without any Service and checks the chat text each one
 * prints. Tab completion results come back as a single "tab:" line. Most tests open StandIn with
 * use. The stop test instead stops the server itself, reads the config file left behind and
 * removes the folder by hand.
 */
package io.cylelor

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The /backup commands that need no backup service, typed into the server stand-in. */
class CommandJobsTest {
    @Test
    fun `help lists the commands and an unknown subcommand shows it too`() = StandIn().use { s ->
        val help = s.run("backup")
        assertTrue(help.contains("CyleLor Backup Commands"))
        // Help holds nine suggest_command clicks, one for each listed command.
        assertEquals(9, Regex("<click:suggest_command:'/backup ").findAll(help).count())
        // A bare backup command and backup help print identical text.
        assertEquals(help, s.run("backup help"))
        val unknown = s.run("backup nosuch")
        // An unknown subcommand prints the error and then the same help text.
        assertTrue(unknown.startsWith("[console] <red>Unknown subcommand: nosuch"))
        assertTrue(unknown.contains("CyleLor Backup Commands"))
    }

    @Test
    fun `status shows no operations and the schedule`() = StandIn().use { s ->
        val status = s.run("backup status")
        assertTrue(status.contains("No active backup operations"))
        // With the config untouched, scheduling is on with the default cron.
        assertTrue(status.contains("Scheduled backups: <yellow>ENABLED</yellow> (0 0 * * *)"))
    }

    /**
     * The worlds list holds an empty name. The await lets the failed credential check finish
     * before config is read, so config reports a connectivity problem.
     */
    @Test
    fun `config shows credentials, schedule, warnings and next steps`() =
        StandIn(config(worlds = "[world, '']")).use { s ->
            s.await("Credential validation failed")
            val shown = s.run("backup config")
            assertTrue(shown.contains("CONNECTIVITY ISSUE"))
            assertTrue(shown.contains("Cron: 0 0 * * *"))
            // The blank name still appears after the comma and is also listed among the warnings.
            assertTrue(shown.contains("Worlds: world, "))
            assertTrue(shown.contains("- backup.worlds contains blank world names"))
            assertTrue(shown.contains("1. Check your internet connection"))
        }

    @Test
    fun `feedback gives the mailto link`() = StandIn().use { s ->
        assertTrue(s.run("backup feedback").contains("<click:open_url:'mailto:feedback@backup-portal.example?subject=CyleLor%20Plugin%20Feedback'>"))
    }

    @Test
    fun `tab completes subcommands, types, names and confirm`() = StandIn(worlds = listOf("world", "nether")).use { s ->
        File(s.folder, "plugins/CyleLor").mkdirs()
        // When the last word is empty, all nine subcommands are listed in order.
        assertEquals("[console] tab: list, history, create, delete, download, status, config, help, feedback", s.run("tab backup "))
        assertEquals("[console] tab: delete, download", s.run("tab backup d"))
        assertEquals("[console] tab: world, plugin", s.run("tab backup history "))
        assertEquals("[console] tab: world, nether", s.run("tab backup create world "))
        // Plugin names come from the folders under plugins, and a player gets the same completion
        // as the console.
        assertEquals("[Alex] tab: CyleLor", s.run("@Alex tab backup download plugin C"))
        // After a type and a name, delete offers only confirm.
        assertEquals("[console] tab: confirm", s.run("tab backup delete world nether "))
        // Extra arguments get no suggestions.
        assertEquals("[console] tab: ", s.run("tab backup list x y z w"))
    }

    @Test
    fun `stop saves the config and closes the client`() {
        // The hand-written comment appended to the config must be gone after stop, which shows the
        // file is written anew on disable.
        val s = StandIn(config() + "\n# written by hand")
        s.await("Connected to backup service at localhost:1")
        s.server.stop()
        val saved = File(s.folder, "plugins/CyleLor/config.yml").readText()
        s.folder.deleteRecursively()
        assertFalse(saved.contains("# written by hand"))
        assertTrue(saved.contains("client-id: id"))
        // The disconnect and disabled messages show that the shutdown ran all the way through.
        assertTrue(s.output.contains("INFO: Disconnected from backup service"))
        assertTrue(s.output.contains("CyleLor has been disabled!"))
    }
}
