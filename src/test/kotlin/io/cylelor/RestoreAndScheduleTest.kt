package io.cylelor

import backup.Backup.BackupType
import io.cylelor.model.BackupStatus
import java.io.File
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZonedDateTime
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.bukkit.Bukkit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** BackupService.restoreBackup and the cron-scheduled backups, in the server stand-in against the replacement. */
class RestoreAndScheduleTest {
    /**
     * Takes the first download link in the history output and parses what follows the name, up to
     * the closing quote, as an Instant. runUntil first waits for "[Delete]" so that the list has
     * been printed. If no link matches, the !! throws a NullPointerException.
     */
    private fun StandIn.latestBackupDate(type: String, name: String): Instant {
        val history = runUntil("backup history $type $name", "[Delete]")
        return Instant.parse(Regex("/backup download ${type.uppercase()} $name ([^' ]+)'").find(history)!!.groupValues[1])
    }

    /**
     * restoreBackup and then run in one main-thread task, so then sees the state restoreBackup
     * left before any later tick. The get waits only for that task; the returned future completes
     * when the callback hands over its Result.
     */
    private fun StandIn.restore(type: BackupType, name: String, date: Instant, then: () -> Unit = {}): CompletableFuture<Result<Boolean>> {
        val result = CompletableFuture<Result<Boolean>>()
        server.sync {
            plugin.backupService.restoreBackup(type, name, date) { result.complete(it) }
            then()
        }.get()
        return result
    }

    @Test
    fun `a world restore brings back the backed-up files, downloading then restoring`() = Service().use { service ->
        service.server(worlds = listOf("nether")).use { s ->
            val region = File(s.folder, "nether/region/r.0.0.mca").apply { parentFile.mkdirs() }.apply { writeText("as backed up") }
            s.runUntil("backup create world nether", "World backup created")
            val date = s.latestBackupDate("world", "nether")
            region.writeText("changed later")
            File(s.folder, "nether/new.txt").writeText("added later")

            val status = s.plugin.getCommand("backup")!!
            // The executor is called inside the restore task rather than through run, which would
            // wait for a later tick, so the status is printed before the download can advance.
            val result = s.restore(BackupType.WORLD, "nether", date) {
                status.executor.onCommand(s.server.console, status, "backup", arrayOf("status"))
            }
            assertTrue(s.output.contains("<gray>Status:</gray> <yellow>Downloading 0%"))
            // Polls until an operation is RESTORING. If the result completes first, the restore
            // skipped that phase and the test fails.
            while (s.plugin.backupStatusTracker.getAllOperations().none { it.status == BackupStatus.RESTORING }) {
                assertFalse(result.isDone)
                Thread.sleep(2)
            }
            assertTrue(s.run("backup status").contains("<gray>Status:</gray> <yellow>Restoring"))

            assertTrue(result.get(20, TimeUnit.SECONDS).getOrThrow())
            assertEquals("as backed up", region.readText())
            // A file added after the backup is gone, so the folder is replaced, not merged into.
            assertFalse(File(s.folder, "nether/new.txt").exists())
            assertNotNull(s.server.sync { Bukkit.getWorld("nether") }.get())
            assertTrue(s.run("backup status").contains("No active backup operations"))
        }
    }

    @Test
    fun `a plug-in restore brings back its folder`() = Service().use { service ->
        service.server().use { s ->
            val data = File(s.folder, "plugins/Other/data/settings.yml").apply { parentFile.mkdirs() }.apply { writeText("as backed up") }
            s.runUntil("backup create plugin Other", "Plugin backup created")
            val date = s.latestBackupDate("plugin", "Other")
            data.writeText("changed later")

            assertTrue(s.restore(BackupType.PLUGIN, "Other", date).get(20, TimeUnit.SECONDS).getOrThrow())
            assertEquals("as backed up", data.readText())
            // Only data remains in the plug-in folder and nothing lands directly in plugins, so
            // archive paths resolve inside the plug-in's own folder.
            assertEquals(listOf("data"), File(s.folder, "plugins/Other").list()!!.toList())
            assertFalse(File(s.folder, "plugins/data").exists())
        }
    }

    @Test
    fun `a refused unload or a damaged archive fails the restore and leaves the folders as they were`() = Service().use { service ->
        service.server(worlds = listOf("nether")).use { s ->
            File(s.folder, "plugins/Other/data.txt").apply { parentFile.mkdirs() }.writeText("kept")
            // "backup created" matches both "World backup created" and "Plugin backup created";
            // each wait starts at its own command's output.
            listOf("world world", "world nether", "plugin Other").forEach { s.runUntil("backup create $it", "backup created") }
            val dates = listOf("world", "nether").associateWith { s.latestBackupDate("world", it) } + ("Other" to s.latestBackupDate("plugin", "Other"))
            File(s.folder, "world/new.txt").writeText("added later")
            assertTrue(s.restore(BackupType.WORLD, "world", dates.getValue("world")).get(20, TimeUnit.SECONDS).isFailure)
            assertTrue(File(s.folder, "world/new.txt").exists())

            // Overwriting every file the service stores makes each archive unreadable for the two
            // restores below.
            service.dir.walk().filter { it.isFile }.forEach { it.writeText("not a zip") }
            listOf(Triple(BackupType.WORLD, "nether", "nether/level.dat"), Triple(BackupType.PLUGIN, "Other", "plugins/Other/data.txt"))
                .forEach { (type, name, path) ->
                    val before = File(s.folder, path).readText()
                    assertTrue(s.restore(type, name, dates.getValue(name)).get(20, TimeUnit.SECONDS).isFailure)
                    assertEquals(before, File(s.folder, path).readText())
                }
            assertTrue(s.run("backup status").contains("No active backup operations"))
        }
    }

    @Test
    fun `a scheduled run backs up every loaded world`() = Service().use { service ->
        service.server(cron = "* * * * *", worlds = listOf("world", "nether")).use { s ->
            s.await("Scheduled backup of world world completed successfully", seconds = 75)
            s.await("Scheduled backup of world nether completed successfully")
            val list = s.runUntil("backup list", "Latest:")
            assertTrue(list.contains("<click:run_command:'/backup history WORLD nether'>"))
            assertTrue(list.contains("<click:run_command:'/backup history WORLD world'>"))
        }
    }

    @Test
    fun `a day field given alone restricts the day, both given either matches`() {
        // Starts a server with just this cron and no Service, and parses the time logged after
        // "Next scheduled backup at: ".
        fun nextRun(cron: String) = StandIn(config(cron = cron)).use { s ->
            ZonedDateTime.parse(Regex("Next scheduled backup at: (\\S+)").find(s.await("Next scheduled backup at"))!!.groupValues[1])
        }
        val sunday = nextRun("0 3 * * 0")
        assertEquals(DayOfWeek.SUNDAY, sunday.dayOfWeek)
        assertEquals(3, sunday.hour)
        assertEquals(13, nextRun("0 3 13 * *").dayOfMonth)
        val either = nextRun("0 3 13 * 5")
        assertTrue(either.dayOfMonth == 13 || either.dayOfWeek == DayOfWeek.FRIDAY)
        // A Friday comes within seven days, so when either field suffices the next run is under
        // eight days away. If both were required, a Friday the 13th, it could be months off.
        assertTrue(either.isBefore(ZonedDateTime.now().plusDays(8)))
    }
}
