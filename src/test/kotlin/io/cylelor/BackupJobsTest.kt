/*
 * Runs each /backup job end to end with a StandIn server and a Service whose dir the tests inspect
 * for stored archives. The tests check the chat and log text, the files under that dir and the
 * operations the plugin tracks. Every test opens a fresh Service and server with use, so both are
 * closed even when an assertion fails. Several tests first create backups with createWorldBackup,
 * then pull their dates out of the history output with the history regex and feed those dates to
 * download and delete.
 */
package io.cylelor

import java.io.File
import java.net.URI
import java.time.Instant
import java.util.zip.ZipInputStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.server.StandInScheduler

/** The /backup jobs end to end: the plug-in in the server stand-in against the backup-service replacement. */
class BackupJobsTest {
    /**
     * Captures the date token inside each history row's download click command for world "world".
     * The match stops at the closing quote or at a space, and the captured text must parse as an
     * Instant.
     */
    private val history = Regex("/backup download WORLD world ([^' ]+)'")

    /**
     * Sets up a world backup of "world" for the tests that list, download or delete backups
     * afterwards.
     */
    private fun StandIn.createWorldBackup() = runUntil("backup create world world", "World backup created")

    /**
     * Two servers run against the same Service, one with the right secret and one with "wrong".
     * The rejection then shows up in three places: at startup, in backup config and in backup
     * list.
     */
    @Test
    fun `config shows whether the service accepted the credentials`() = Service().use { service ->
        service.server().use { assertTrue(it.run("backup config").contains("CONNECTED & AUTHENTICATED")) }
        service.server(secret = "wrong").use { s ->
            assertTrue(s.output.contains("Credential validation failed: UNAUTHENTICATED: Invalid credentials"))
            // After an authentication failure the config view adds numbered troubleshooting steps.
            val shown = s.run("backup config")
            assertTrue(shown.contains("AUTHENTICATION FAILED"))
            assertTrue(shown.contains("1. Verify your credentials"))
            // The list command prints the service's UNAUTHENTICATED message unchanged.
            assertTrue(s.runUntil("backup list", "Error fetching").contains("Error fetching backups: UNAUTHENTICATED: Invalid credentials"))
        }
    }

    /**
     * Covers both create types. Run as player Steve, the world backup shows a boss bar at 0.0
     * YELLOW, fills it to 1.0 and then hides it.
     */
    @Test
    fun `create backs up a world as a player and a plug-in folder`() = Service().use { service ->
        service.server().use { s ->
            val world = s.runUntil("@Steve backup create world world", "[Steve] boss bar hidden")
            assertTrue(world.contains("[Steve] boss bar shown: Backing up world: world 0.0 YELLOW"))
            assertTrue(world.contains("[Steve] boss bar progress: 1.0"))
            assertTrue(world.contains("[Steve] <green>World backup created: "))
            // The plugin folder Other needs at least one file for the plugin backup to archive.
            File(s.folder, "plugins/Other/data.txt").apply { parentFile.mkdirs() }.writeText("kept")
            assertTrue(s.runUntil("backup create plugin Other", "backup created").contains("Plugin backup created"))
            // Archives are stored one per backup, under a type directory and then a name
            // directory.
            assertEquals(1, File(service.dir, "WORLD/world").list()!!.size)
            assertEquals(1, File(service.dir, "PLUGIN/Other").list()!!.size)
            // Finished operations are not listed as active.
            assertTrue(s.run("backup status").contains("No active backup operations"))
        }
    }

    @Test
    fun `a second create while the first bar shows hides the first bar and leaves no polling task`() = Service().use { service ->
        service.server().use { s ->
            val mark = s.output.length
            // Both creates are issued before any output is awaited, so the second one overlaps the
            // first bar.
            repeat(2) { s.server.handle("@Steve backup create world world") }
            val done = "[Steve] <green>World backup created"
            // Waits for the second created message. The inner await finds the first one after
            // mark, and the outer await searches again from just past it.
            s.await(done, mark + s.await(done, mark).indexOf(done) + 1)
            Thread.sleep(1500) // the bar goes 20 ticks after completion, the polling task 5 ticks after
            val after = s.output.substring(mark)
            // Each create shows and hides its own bar, so the output holds two of each.
            assertEquals(2, Regex("boss bar shown").findAll(after).count())
            assertEquals(2, Regex("boss bar hidden").findAll(after).count())
            // Once both bars are gone, no scheduler task may be left pending.
            assertEquals(0, (s.server.scheduler as StandInScheduler).pendingTaskCount)
        }
    }

    @Test
    fun `create refuses what is not there`() = Service().use { service ->
        service.server().use { s ->
            assertEquals("[console] <red>World not found: nope", s.run("backup create world nope"))
            // A missing plugin is reported only after the creating message. A missing world is
            // refused before any message.
            assertEquals("[console] <yellow>Creating backup of plugin <gold>nope</gold>...\n" +
                "[console] <red>Failed to create plugin backup: Plugin nope not found", s.run("backup create plugin nope"))
            // Only world and plugin are accepted as types.
            assertTrue(s.run("backup create server x").contains("Invalid type: server"))
        }
    }

    @Test
    fun `past the quota the backup fails with the storage message`() = Service(quota = 10).use { service ->
        service.server().use { s ->
            assertTrue(s.runUntil("backup create world world", "<red>Failed").contains("Failed to create world backup: Failed to upload backup"))
            // The call to single also asserts that exactly one operation was tracked. That
            // operation carries the storage message, while the command prints only the upload
            // failure.
            val operation = s.plugin.backupStatusTracker.getAllOperations().single()
            assertEquals("Not enough storage space. Get more at https://storage.example", operation.error)
            // A failed operation does not count as active either.
            assertTrue(s.run("backup status").contains("No active backup operations"))
            // Nothing is stored after the refused upload.
            assertEquals(0, service.dir.walk().count { it.isFile })
        }
    }

    @Test
    fun `list and history show the backups, newest first`() = Service().use { service ->
        service.server(worlds = listOf("world", "nether")).use { s ->
            repeat(2) { s.createWorldBackup() }
            s.runUntil("backup create world nether", "World backup created")
            val list = s.runUntil("backup list", "Latest:")
            assertTrue(list.contains("<click:run_command:'/backup history WORLD world'>"))
            // The world shows a count of 2 and the nether a count of 1, so backups are grouped per
            // world.
            assertTrue(Regex("world</hover></click></yellow><gray> - </gray><aqua>2</aqua><white> backups").containsMatchIn(list))
            assertTrue(Regex("nether</hover></click></yellow><gray> - </gray><aqua>1</aqua>").containsMatchIn(list))
            // With no plugin backups, the Plugins heading is left out.
            assertFalse(list.contains("<bold><gold>Plugins"))
            val dates = history.findAll(s.runUntil("backup history world world", "[Delete]")).map { it.groupValues[1] }.toList()
            assertEquals(2, dates.size)
            // The first date must be later than the second, which checks the newest-first order.
            assertTrue(Instant.parse(dates[0]) > Instant.parse(dates[1]))
            // Each history row also offers a delete command with confirm for its date.
            assertTrue(s.output.contains("/backup delete WORLD world ${dates[0]} confirm'"))
        }
    }

    @Test
    fun `download gives a link to the latest or the dated archive`() = Service().use { service ->
        service.server().use { s ->
            s.createWorldBackup()
            // Captures the open_url target of the download button, a localhost archive path.
            val link = Regex("open_url:'(http://localhost:\\d+/archives/[^']+)'")
            val latest = link.find(s.runUntil("backup download world world", "[Click to download]"))!!.groupValues[1]
            // The archive is a zip whose first entry is level.dat.
            ZipInputStream(URI(latest).toURL().openStream()).use { assertEquals("level.dat", it.nextEntry.name) }
            val date = history.find(s.runUntil("backup history world world", "[Delete]"))!!.groupValues[1]
            val dated = link.find(s.runUntil("backup download WORLD world $date", "[Click to download]"))!!.groupValues[1]
            // With only one backup, the latest link and the dated link serve the same bytes.
            assertEquals(URI(latest).toURL().readBytes().toList(), URI(dated).toURL().readBytes().toList())
            assertTrue(s.runUntil("backup download world nope", "No backups").contains("<red>No backups found for world nope"))
            // A well-formed date with no backup comes back NOT_FOUND from the service. Text that
            // is not a date gets the plugin's own format error instead.
            assertTrue(s.runUntil("backup download world world 2020-01-01T00:00:00Z", "<red>Failed")
                .contains("Failed to prepare download: NOT_FOUND"))
            assertTrue(s.run("backup download world world yesterday").contains("Invalid date format: yesterday"))
        }
    }

    @Test
    fun `delete asks for confirm, then removes one backup or the group`() = Service().use { service ->
        service.server().use { s ->
            repeat(2) { s.createWorldBackup() }
            val date = history.find(s.runUntil("backup history world world", "[Delete]"))!!.groupValues[1]
            // Without confirm, the command only asks and offers a click that appends confirm.
            val asked = s.run("backup delete world world $date")
            assertTrue(asked.contains("Are you sure you want to delete </yellow><gold>backup of world world from $date"))
            assertTrue(asked.contains("<click:run_command:'/backup delete world world $date confirm'>"))
            // The size is read from one of the two stored files. Both deletions are expected to
            // free exactly this many bytes, so the two archives must be the same length.
            val size = File(service.dir, "WORLD/world").listFiles()!!.first().length()
            assertTrue(s.runUntil("backup delete world world $date confirm", "Successfully")
                .contains("Successfully deleted backup. Freed space: $size B"))
            assertFalse(s.runUntil("backup history world world", "[Delete]").contains(date))
            // Without a date, confirm deletes every backup in the group, which here is the one
            // left.
            assertTrue(s.runUntil("backup delete world world confirm", "Successfully")
                .contains("Successfully deleted all backups. Freed space: $size B"))
            // Deleting a date that is already gone gives NOT_FOUND.
            assertTrue(s.runUntil("backup delete world world $date confirm", "<red>Failed").contains("Failed to delete backup: NOT_FOUND"))
            assertEquals(0, File(service.dir, "WORLD/world").list()!!.size)
        }
    }
}
