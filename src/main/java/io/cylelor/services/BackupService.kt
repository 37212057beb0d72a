/*
 * Runs the plugin's backup workflows, listing, creating, restoring and deleting world and plugin
 * backups through the backup client, with each call reporting a Result to a callback. Work runs in
 * the plugin's coroutine scope; callbacks and Bukkit world calls switch to the main dispatcher,
 * while zipping, extraction and HTTP transfers run on the async dispatcher. A create call starts a
 * tracker operation, zips the folder into tempDir, asks the client for an upload slot and sends
 * the file to the returned URL. A restore fetches a download URL, streams the zip to a temp file
 * and unpacks it over the live folder, keeping a copy to put back if that goes wrong. Progress and
 * failures are recorded on the status tracker by operation id, and scheduled backups reuse the
 * world backup path from a cron job.
 */
package io.cylelor.services

import backup.Backup.BackupItemInfo
import backup.Backup.BackupType
import backup.Backup.DeleteBackupResponse
import backup.Backup.ListBackupInfo
import backup.Backup.UploadBackupResponse

import com.google.protobuf.Timestamp

import io.cylelor.CyleLor
import io.cylelor.coroutine.BukkitDispatchers
import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus
import io.cylelor.util.CronScheduler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.util.UUID
import java.util.logging.Level
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.WorldCreator

/**
 * Keeps no per-operation state itself; each operation's status and progress live in statusTracker
 * under its id, and backupTask is the only mutable field.
 */
class BackupService(internal val plugin: CyleLor) {
    internal val client = plugin.backupClient
    internal val statusTracker = plugin.backupStatusTracker
    private val scope = plugin.coroutineScope
    internal val logger = plugin.logger
    private val cronScheduler = CronScheduler(plugin)

    /**
     * Scratch directory for outgoing zips, downloaded zips and the copies made during restores;
     * files here are named with a timestamp or a random UUID.
     */
    internal val tempDir = File(plugin.dataFolder, "temp")
    /**
     * Job wrapping the cron scheduler, kept so initializeScheduledBackups can cancel the previous
     * schedule.
     */
    private var backupTask: Job? = null

    /**
     * Makes sure tempDir is a directory at construction; a plain file already at that path is
     * deleted and replaced by a directory.
     */
    init {
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        } else if (!tempDir.isDirectory) {
            tempDir.delete()
            tempDir.mkdirs()
        }
    }

    /**
     * Fetches both listings in one client call and passes them as (worlds, plugins); the callback
     * runs on the main dispatcher whether the call succeeds or throws, so it may touch Bukkit
     * state.
     */
    fun listBackups(callback: (Result<Pair<List<ListBackupInfo>, List<ListBackupInfo>>>) -> Unit) {
        scope.launch {
            try {
                val response = client.listBackups()
                val worldBackups = response.worldsList
                val pluginBackups = response.pluginsList
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.success(Pair(worldBackups, pluginBackups)))
                }
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to list backups", e)
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.failure(e))
                }
            }
        }
    }

    /**
     * Same pattern as listBackups, for the stored versions of one named world or plugin; failures
     * are logged with the type and name before being passed on.
     */
    fun listBackupHistory(type: BackupType, name: String, callback: (Result<List<BackupItemInfo>>) -> Unit) {
        scope.launch {
            try {
                val response = client.listBackupHistory(type, name)
                val backups = response.backupsList
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.success(backups))
                }
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to list backup history for type: $type name: $name", e)
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.failure(e))
                }
            }
        }
    }

    /**
     * The missing-world check runs synchronously on the caller's thread, so in that case the
     * callback fires before this method returns and no tracker operation is created. Otherwise the
     * callback receives the id from startOperation on success.
     */
    fun createWorldBackup(worldName: String, callback: (Result<String>) -> Unit) {
        val world = Bukkit.getWorld(worldName)
        if (world == null) {
            callback(Result.failure(IllegalArgumentException("World $worldName not found")))
            return
        }

        val operation = statusTracker.startOperation(BackupType.WORLD, worldName)

        scope.launch {
            try {
                // World state is flushed on the main thread before archiving
                withContext(BukkitDispatchers.main(plugin)) {
                    world.save()
                }

                // PREPARING covers the disk-space check and zipping done in createWorldBackupFile.
                statusTracker.updateStatus(operation.id, BackupStatus.PREPARING)

                val backupFile = createWorldBackupFile(world)

                val uploadSuccess = uploadBackupFile(operation, backupFile)

                withContext(BukkitDispatchers.main(plugin)) {
                    // On a failed upload, uploadBackupFile has already marked the operation
                    // FAILED, so only the callback is needed here.
                    if (uploadSuccess) {
                        statusTracker.completeOperation(operation.id)
                        callback(Result.success(operation.id))
                    } else {
                        callback(Result.failure(RuntimeException("Failed to upload backup")))
                    }
                }

                // Deletion is attempted whether the upload succeeded or not; File.delete reports
                // failure by returning false, so the catch only sees exceptions such as a
                // SecurityException.
                try {
                    backupFile.delete()
                } catch (e: Exception) {
                    logger.warning("Failed to delete temporary backup file: ${e.message}")
                }
            } catch (e: Exception) {
                // Exceptions from saving, the space check or zipping end here, marking the
                // operation FAILED with the exception message.
                logger.log(Level.SEVERE, "Failed to create world backup", e)
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, e.message ?: "Unknown error")
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.failure(e))
                }
            }
        }
    }

    /**
     * pluginName is a folder name under the same parent as this plugin's data folder; a missing
     * folder or a plain file fails the callback at once on the caller's thread.
     */
    fun createPluginBackup(pluginName: String, callback: (Result<String>) -> Unit) {
        val pluginDir = File(plugin.dataFolder.parentFile, pluginName)
        if (!pluginDir.exists() || !pluginDir.isDirectory) {
            callback(Result.failure(IllegalArgumentException("Plugin $pluginName not found")))
            return
        }

        val operation = statusTracker.startOperation(BackupType.PLUGIN, pluginName)

        scope.launch {
            try {
                // No save step is needed for a plugin folder, so PREPARING is set straight away.
                statusTracker.updateStatus(operation.id, BackupStatus.PREPARING)

                val backupFile = createPluginBackupFile(pluginDir)

                val uploadSuccess = uploadBackupFile(operation, backupFile)

                withContext(BukkitDispatchers.main(plugin)) {
                    if (uploadSuccess) {
                        statusTracker.completeOperation(operation.id)
                        callback(Result.success(operation.id))
                    } else {
                        callback(Result.failure(RuntimeException("Failed to upload plugin backup")))
                    }
                }

                try {
                    backupFile.delete()
                } catch (e: Exception) {
                    logger.warning("Failed to delete temporary backup file: ${e.message}")
                }
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to create plugin backup", e)
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, e.message ?: "Unknown error")
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.failure(e))
                }
            }
        }
    }

    /**
     * A restore fetches a URL, downloads, sets RESTORING, unpacks by type, deletes the temp zip,
     * then reports; each failing step leaves the operation FAILED, either here or in the helper
     * that failed.
     */
    fun restoreBackup(type: BackupType, name: String, date: Instant, callback: (Result<Boolean>) -> Unit) {
        val operation = statusTracker.startOperation(type, name)
        operation.status = BackupStatus.DOWNLOADING

        scope.launch {
            try {
                val response = client.fetchBackup(type, name, date)
                // A random UUID name keeps concurrent restores from writing to the same download
                // file.
                val tempFile = File(tempDir, "${UUID.randomUUID()}.zip")

                val downloadSuccess = downloadBackup(response.backupUrl, tempFile, operation)
                // downloadBackup has already set FAILED; the partial or empty file is removed
                // before reporting.
                if (!downloadSuccess) {
                    tempFile.delete()
                    withContext(BukkitDispatchers.main(plugin)) {
                        callback(Result.failure(RuntimeException("Failed to download backup")))
                    }
                    return@launch
                }

                statusTracker.updateStatus(operation.id, BackupStatus.RESTORING)

                // Only WORLD and PLUGIN are handled; any other value is logged and treated as a
                // failed restore.
                val restoreSuccess = when (type) {
                    BackupType.WORLD -> restoreWorldBackup(name, tempFile)
                    BackupType.PLUGIN -> restorePluginBackup(name, tempFile)
                    else -> {
                        logger.warning("Unknown backup type: $type")
                        false
                    }
                }

                try {
                    tempFile.delete()
                } catch (e: Exception) {
                    logger.warning("Failed to delete temporary backup file: ${e.message}")
                }

                withContext(BukkitDispatchers.main(plugin)) {
                    if (restoreSuccess) {
                        statusTracker.completeOperation(operation.id)
                        callback(Result.success(true))
                    } else {
                        statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "Failed to restore backup")
                        callback(Result.failure(RuntimeException("Failed to restore backup")))
                    }
                }
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to restore backup", e)
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, e.message ?: "Unknown error")
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.failure(e))
                }
            }
        }
    }

    /**
     * creationTime may be null and is passed to the client as is; the client's response goes to
     * the callback unchanged.
     */
    fun deleteBackup(
        type: BackupType,
        name: String,
        creationTime: Instant?,
        callback: (Result<DeleteBackupResponse>) -> Unit
    ) {
        scope.launch {
            try {
                val response = client.deleteBackup(type, name, creationTime)
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.success(response))
                }
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to delete backup", e)
                withContext(BukkitDispatchers.main(plugin)) {
                    callback(Result.failure(e))
                }
            }
        }
    }

    /**
     * Cancels the job from any earlier call first, so when scheduled backups are disabled the old
     * job is cancelled and nothing replaces it. If starting the job throws, the cron expression is
     * logged and the exception rethrown.
     */
    fun initializeScheduledBackups() {
        backupTask?.cancel()

        if (!plugin.configManager.isScheduledBackupsEnabled) {
            logger.warning("Cannot initialize scheduled backups: invalid cron configuration")
            logger.info("Fix the backup.cron setting in config.yml to enable scheduled backups")
            return
        }

        val cron = plugin.configManager.backupCron

        try {
            // The scheduler runs inside a launched job so that the job stored in backupTask is
            // what a later call cancels.
            backupTask = scope.launch {

                cronScheduler.scheduleBackup(
                    cronExpression = cron,
                    task = {
                        runScheduledBackup()
                    }
                )
            }

            logger.info("Scheduled backups initialized successfully with cron: $cron")
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to initialize scheduled backups with cron '$cron'", e)
            throw e
        }
    }

    /**
     * Starts one createWorldBackup per name without waiting for any, so several worlds' backups
     * can run at the same time, each logged through its own callback.
     */
    private fun runScheduledBackup() {
        logger.info("Running scheduled backup...")

        // No configured worlds means every loaded world is backed up
        val worlds = plugin.configManager.backupWorlds.ifEmpty {
            Bukkit.getWorlds().map { it.name }
        }

        // A configured name with no loaded world fails at once through the callback and is logged
        // as a failed scheduled backup.
        for (worldName in worlds) {
            createWorldBackup(worldName) { result ->
                result.onSuccess {
                    logger.info("Scheduled backup of world $worldName completed successfully (ID: $it)")
                }.onFailure {
                    logger.log(Level.SEVERE, "Scheduled backup of world $worldName failed", it)
                }
            }
        }
    }

    /**
     * Zips the world folder into tempDir after checking free space; the file is named
     * <world>-<epochSecond>.zip.
     */
    private suspend fun createWorldBackupFile(world: World): File {
        val tempFile = File(tempDir, "${world.name}-${Instant.now().epochSecond}.zip")

        val worldDir = world.worldFolder

        // The estimate is the sum of uncompressed file sizes, larger than the zip will be, so
        // comparing it to the usable space on tempDir's volume errs toward refusing.
        val estimatedSize = estimateDirectorySize(worldDir)

        val availableSpace = tempDir.usableSpace

        if (estimatedSize > availableSpace) {
            throw RuntimeException("Not enough disk space. Need ${formatBytes(estimatedSize)}, but only ${formatBytes(availableSpace)} available.")
        }

        withContext(BukkitDispatchers.async(plugin)) {
            // baseName "" makes entry paths relative to the world folder, e.g. region/r.0.0.mca,
            // which matches restoreWorldBackup extracting straight into the world folder.
            ZipOutputStream(FileOutputStream(tempFile)).use { zipOut ->
                zipDirectory(worldDir, "", zipOut)
            }
        }

        return tempFile
    }

    /**
     * Same naming and space check as createWorldBackupFile; the zip itself is written by
     * PluginBackupFileWriter, which is handed this service.
     */
    private suspend fun createPluginBackupFile(pluginDir: File): File {
        val tempFile = File(tempDir, "${pluginDir.name}-${Instant.now().epochSecond}.zip")

        val estimatedSize = estimateDirectorySize(pluginDir)

        val availableSpace = tempDir.usableSpace

        if (estimatedSize > availableSpace) {
            throw RuntimeException("Not enough disk space. Need ${formatBytes(estimatedSize)}, but only ${formatBytes(availableSpace)} available.")
        }

        // Entries go under the folder's name, as restorePluginBackup extracts into the plugins
        // folder and expects that folder to appear.
        withContext(BukkitDispatchers.async(plugin)) {
            PluginBackupFileWriter(tempFile, this@BackupService, pluginDir).execute()
        }

        return tempFile
    }

    /**
     * Walks every file under the directory and sums their lengths; directories add nothing. If the
     * walk throws, it logs and falls back to twice the length reported for the directory itself.
     */
    private fun estimateDirectorySize(directory: File): Long {
        var size = 0L

        try {
            directory.walkTopDown().forEach { file ->
                if (file.isFile) {
                    size += file.length()
                }
            }
        } catch (e: Exception) {
            logger.warning("Failed to estimate directory size for ${directory.name}: ${e.message}")
            size = directory.length() * 2
        }

        return size
    }

    /**
     * Divides by 1024 until below 1024 or at TB, with one decimal: 500 gives "500 B", 1536 gives
     * "1.5 KB", 5368709120 gives "5.0 GB".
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
     * Asks the client for an upload slot sized to the file, then hands the URL and creation date
     * to PresignedUrlUploader. Returns false rather than throwing for the rejections and
     * exceptions handled here, with the tracker set to FAILED.
     */
    private suspend fun uploadBackupFile(operation: BackupOperation, file: File): Boolean {
        return try {
            statusTracker.updateStatus(operation.id, BackupStatus.UPLOADING)

            val response = client.uploadBackup(
                type = operation.type,
                name = operation.name,
                sizeBytes = file.length()
            )

            // Each rejection sets FAILED and returns false rather than throwing. Once hasBackupUrl
            // and hasCreationDate pass, both fields below are set.
            if (response.status == UploadBackupResponse.UploadBackupStatusType.NO_SPACE) {
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "Not enough storage space. Get more at https://storage.example")
                return false
            }

            if (!response.hasBackupUrl()) {
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "No upload URL available")
                return false
            }

            if (!response.hasCreationDate()) {
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "No creation date available")
                return false
            }

            PresignedUrlUploader(response.backupUrl, file, this, operation, response.creationDate).upload()
        } catch (e: Exception) {
            logger.log(Level.SEVERE, "Failed to upload backup", e)
            statusTracker.updateStatus(operation.id, BackupStatus.FAILED, e.message ?: "Unknown error")
            false
        }
    }

    /**
     * Sends the file as a PUT body in fixed-length streaming mode, so HttpURLConnection streams it
     * instead of buffering the whole file; the creation date travels as whole seconds in a
     * creation-date header.
     */
    private suspend fun uploadToPresignedUrl(
        presignedUrl: String, file: File, operation: BackupOperation, creationDate: Timestamp
    ): Boolean {
        return withContext(BukkitDispatchers.async(plugin)) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(presignedUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "PUT"
                connection.setRequestProperty("Content-Type", "application/octet-stream")
                connection.setRequestProperty("creation-date", creationDate.seconds.toString())
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(file.length())

                val totalBytes = file.length()
                var bytesUploaded: Long = 0

                FileInputStream(file).use { fis ->
                    connection.outputStream.use { out ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        while (fis.read(buffer).also { bytesRead = it } > 0) {
                            out.write(buffer, 0, bytesRead)
                            bytesUploaded += bytesRead
                            // A whole percentage of bytes written, e.g. 4096 of 16384 gives 25; an
                            // empty file never enters the loop, so a zero totalBytes is never
                            // divided by.
                            val progress = (bytesUploaded * 100.0 / totalBytes).toInt()
                            statusTracker.setProgress(operation.id, progress)
                        }
                    }
                }

                // Reading responseCode completes the request. Only a 2xx status counts as
                // uploaded; any other fails the operation.
                val responseCode = connection.responseCode
                if (responseCode !in 200..299) {
                    statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "Upload failed with status $responseCode")
                }
                responseCode in 200..299
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to upload to presigned URL", e)
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, e.message ?: "Unknown error")
                false
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * GETs the presigned URL and streams the body into outputFile in 8 KB chunks; a partly written
     * file is left for the caller, which deletes it when this returns false.
     */
    private suspend fun downloadBackup(
        presignedUrl: String, outputFile: File, operation: BackupOperation
    ): Boolean {
        return withContext(BukkitDispatchers.async(plugin)) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(presignedUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"

                val responseCode = connection.responseCode
                // A non-2xx response fails the operation and returns false without writing the
                // file; the caller then reports the download failure.
                if (responseCode !in 200..299) {
                    statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "Download failed with status $responseCode")
                    return@withContext false
                }

                val contentLength = connection.contentLengthLong
                var bytesDownloaded: Long = 0

                connection.inputStream.use { inputStream ->
                    FileOutputStream(outputFile).use { fos ->
                        val buffer = ByteArray(8192)
                        var bytesRead: Int

                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            fos.write(buffer, 0, bytesRead)
                            bytesDownloaded += bytesRead

                            // contentLengthLong is -1 when the server sends no length; progress is
                            // then not reported, but the download still completes. With a length,
                            // 3 MB of 12 MB gives 25.
                            if (contentLength > 0) {
                                val progress = (bytesDownloaded * 100.0 / contentLength).toInt()
                                statusTracker.setProgress(operation.id, progress)
                            }
                        }
                    }
                }

                true
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to download backup", e)
                statusTracker.updateStatus(operation.id, BackupStatus.FAILED, e.message ?: "Unknown error")
                false
            } finally {
                connection?.disconnect()
            }
        }
    }

    /**
     * Runs on the main dispatcher because unloading and creating worlds are Bukkit calls; only
     * extraction moves to the async dispatcher. A world that is not loaded returns false before
     * anything is touched.
     */
    private suspend fun restoreWorldBackup(worldName: String, zipFile: File): Boolean {
        return withContext(BukkitDispatchers.main(plugin)) {
            try {
                val world = Bukkit.getWorld(worldName) ?: return@withContext false

                // save=false drops in-memory changes, since the folder is replaced next. If the
                // unload is refused, as for the default world, nothing on disk is touched.
                if (!plugin.server.unloadWorld(world, false)) {
                    logger.warning("Failed to unload world $worldName")
                    return@withContext false
                }

                val worldDir = world.worldFolder
                // Copy of the current world, put back if extraction fails
                val backupOldDir = File(tempDir, "world_backup_${System.currentTimeMillis()}")
                // The copy must exist before the delete; if extraction throws, the partial folder
                // is wiped, the copy is put back and the exception goes on to the outer catch. The
                // finally removes the copy either way.
                worldDir.copyRecursively(backupOldDir, overwrite = true)
                worldDir.deleteRecursively()

                try {
                    withContext(BukkitDispatchers.async(plugin)) {
                        extractZip(zipFile, worldDir)
                    }
                } catch (e: Exception) {
                    worldDir.deleteRecursively()
                    backupOldDir.copyRecursively(worldDir, overwrite = true)
                    throw e
                } finally {
                    backupOldDir.deleteRecursively()
                }

                // Loads the restored folder as a world again; success means createWorld returned a
                // world.
                WorldCreator(worldName).createWorld() != null
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to restore world backup", e)
                false
            }
        }
    }

    /**
     * Success is judged only by whether a folder named pluginName exists under the plugins folder
     * after extraction, so the zip must hold that folder at its top level.
     */
    private suspend fun restorePluginBackup(pluginName: String, zipFile: File): Boolean {
        return withContext(BukkitDispatchers.main(plugin)) {
            try {
                // The plugins folder is the parent of this plugin's data folder, matching the
                // lookup in createPluginBackup.
                val pluginsDir = plugin.dataFolder.parentFile
                val pluginDir = File(pluginsDir, pluginName)

                val pluginExists = pluginDir.exists() && pluginDir.isDirectory
                // Copy of the current plugin folder, put back if extraction fails or yields nothing
                val tempBackupDir = File(tempDir, "plugin_backup_${System.currentTimeMillis()}")

                // The copy is made before the delete, so the old contents can be put back if
                // extraction fails or yields no folder.
                if (pluginExists) {
                    logger.info("Backing up existing plugin $pluginName...")
                    pluginDir.copyRecursively(tempBackupDir, overwrite = true)
                }

                if (pluginExists) {
                    logger.info("Deleting existing plugin directory $pluginName...")
                    pluginDir.deleteRecursively()
                }

                logger.info("Extracting plugin backup...")
                withContext(BukkitDispatchers.async(plugin)) {
                    try {
                        // Extracts into pluginsDir rather than pluginDir because the entries
                        // already start with the folder name.
                        extractZip(zipFile, pluginsDir)
                    } catch (e: Exception) {
                        // A failed extraction leaves no partial folder, so the copy is put back below.
                        logger.log(Level.SEVERE, "Failed to extract plugin backup", e)
                        pluginDir.deleteRecursively()
                    }
                }

                // Reached whether extraction succeeded or was caught above; if the folder is
                // missing and no copy exists, as when the plugin had no folder before, nothing is
                // put back and false is returned.
                if (pluginDir.exists() && pluginDir.isDirectory) {
                    if (tempBackupDir.exists()) {
                        tempBackupDir.deleteRecursively()
                    }

                    logger.info("Plugin $pluginName restored. A server restart may be required to fully reload the plugin.")
                    true
                } else {
                    logger.warning("Plugin directory not found after extraction")

                    if (tempBackupDir.exists() && tempBackupDir.isDirectory) {
                        logger.info("Restoring from backup...")
                        tempBackupDir.copyRecursively(pluginDir, overwrite = true)
                    }

                    false
                }
            } catch (e: Exception) {
                logger.log(Level.SEVERE, "Failed to restore plugin backup", e)
                false
            }
        }
    }

    /**
     * Recurses depth-first, naming each file's entry by its path relative to the starting
     * directory; directories get no entries of their own, so empty ones are not recorded. A
     * directory whose listFiles returns null is skipped.
     */
    internal fun zipDirectory(directory: File, baseName: String, zipOut: ZipOutputStream) {
        val files = directory.listFiles() ?: return

        val buffer = ByteArray(1024)

        for (file in files) {
            val entryName = if (baseName.isEmpty()) file.name else "$baseName/${file.name}"

            if (file.isDirectory) {
                zipDirectory(file, entryName, zipOut)
            } else {
                FileInputStream(file).use { fis ->
                    val zipEntry = ZipEntry(entryName)
                    zipOut.putNextEntry(zipEntry)

                    var length: Int
                    // read returns -1 at end of file, ending the loop; the same 1024-byte buffer
                    // is reused for every file.
                    while (fis.read(buffer).also { length = it } > 0) {
                        zipOut.write(buffer, 0, length)
                    }

                    zipOut.closeEntry()
                }
            }
        }
    }

    /**
     * Writes each entry under destDir, creating parent folders as needed and overwriting existing
     * files.
     */
    internal fun extractZip(zipFile: File, destDir: File) {
        // Canonical paths resolve .. and symbolic links, so an entry like ../other/file lands
        // above destDir and fails the startsWith check; Path.startsWith compares whole components,
        // so a sibling folder world2 does not pass for a root named world.
        val destRoot = destDir.canonicalFile.toPath()
        ZipFile(zipFile).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                val entryDest = File(destDir, entry.name)

                // Entries resolving outside the destination directory are skipped
                if (!entryDest.canonicalFile.toPath().startsWith(destRoot)) {
                    return@forEach
                }

                if (entry.isDirectory) {
                    entryDest.mkdirs()
                } else {
                    entryDest.parentFile.mkdirs()

                    zip.getInputStream(entry).use { input ->
                        FileOutputStream(entryDest).use { output ->
                            input.copyTo(output)
                        }
                    }
                }
            }
        }
    }
}
