/*
 * Zips a world directory into a temp file via the service's zipDirectory, with entries rooted at
 * the directory's name.
 */
package io.cylelor.services

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipOutputStream

class WorldBackupFileWriter(
    private val tempFile: File,
    private val service: BackupService,
    private val worldDir: File,
) {
    fun execute() {
        try {
            // use closes the stream even if zipping throws.
            ZipOutputStream(FileOutputStream(tempFile)).use { zipOut ->
                service.zipDirectory(worldDir, worldDir.name, zipOut)
            }
        } catch (e: IOException) {
            // Removes the partial file on IO failure so no truncated archive remains.
            try {
                tempFile.delete()
            } catch (deleteError: Exception) {
                service.logger.warning("Failed to clean up partial backup file: ${deleteError.message}")
            }

            // A "No space left" message gets a disk-full hint; other IO errors are wrapped with
            // their cause.
            if (e.message?.contains("No space left") == true) {
                throw RuntimeException(
                    "Disk full during backup creation. Free up space and try again.",
                )
            }
            throw RuntimeException(
                "Failed to create backup file: ${e.message}",
                e,
            )
        }
    }
}
