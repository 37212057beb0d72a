/*
 * Downloads a file from a presigned HTTP URL into a local file and reports percentage progress for
 * the backup operation. call opens a GET connection, picks a buffer size from the advertised
 * length and copies bytes through NIO channels. It returns true once the stream ends. Any
 * exception is logged, the operation is marked FAILED on the status tracker, and call returns
 * false.
 */
package io.cylelor.services

import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.util.concurrent.Callable
import java.util.logging.Level

/**
 * Implements Callable so it can run off the calling thread. FileOutputStream opens outputFile
 * without append, so an existing file is overwritten.
 */
class DownloadBackupTask
    internal constructor(
        private val presignedUrl: String,
        private val backupService: BackupService,
        private val operation: BackupOperation,
        private val outputFile: File,
    ) : Callable<Boolean> {
        override fun call(): Boolean {
            try {
                val url = URI.create(presignedUrl).toURL()
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"

                // This is -1 when the length is unknown. That falls into the smallest buffer tier,
                // since -1 is under 1 MB, and the contentLength > 0 check below skips progress
                // updates.
                val contentLength = connection.contentLengthLong
                var totalBytesRead = 0L

                // Both streams are closed by use, inner first, even when a read or write throws;
                // the exception then reaches the catch below.
                connection.inputStream.use { inputStream ->
                    FileOutputStream(outputFile).use { fileOutputStream ->
                        val channel = Channels.newChannel(inputStream)
                        val fileChannel = fileOutputStream.channel

                        // Optimize buffer size based on file size
                        val bufferSize =
                            when {
                                contentLength < 1024 * 1024 -> 64 * 1024 // 64KB for small files
                                contentLength < 10 * 1024 * 1024 -> 128 * 1024 // 128KB for medium files
                                contentLength < 100 * 1024 * 1024 -> 256 * 1024 // 256KB for larger files
                                contentLength < 500 * 1024 * 1024 -> 512 * 1024 // 512KB for very large files
                                contentLength < 1024 * 1024 * 1024 -> 1024 * 1024 // 1MB for huge files
                                contentLength < 5L * 1024 * 1024 * 1024 -> 2 * 1024 * 1024 // 2MB for massive files
                                contentLength < 10L * 1024 * 1024 * 1024 -> 4 * 1024 * 1024 // 4MB for extremely large files
                                contentLength < 50L * 1024 * 1024 * 1024 -> 8 * 1024 * 1024 // 8MB for enormous files
                                contentLength < 100L * 1024 * 1024 * 1024 -> 16 * 1024 * 1024 // 16MB for ultra-large files
                                else -> 32 * 1024 * 1024 // 32MB for gigantic files
                            }.coerceAtMost(32 * 1024 * 1024)

                        val buffer = ByteArray(bufferSize)
                        // wrap shares the array rather than copying it, so reads fill buffer
                        // directly.
                        val byteBuffer = ByteBuffer.wrap(buffer)
                        var bytesRead: Int

                        while (channel.read(byteBuffer).also { bytesRead = it } != -1) {
                            // flip limits the write to the bytes just read, and clear reuses the
                            // whole buffer for the next read.
                            byteBuffer.flip()
                            fileChannel.write(byteBuffer)
                            byteBuffer.clear()
                            totalBytesRead += bytesRead

                            if (contentLength > 0) {
                                // Double division avoids integer truncation: 30 MB of 120 MB gives
                                // 0.25 × 100 = 25.
                                val progress = ((totalBytesRead.toDouble() / contentLength) * 100).toInt()
                                backupService.statusTracker.updateStatus(
                                    operation.id,
                                    BackupStatus.DOWNLOADING,
                                    progress = progress,
                                )
                            }
                        }
                    }
                }

                // Only DOWNLOADING progress is recorded here, and no COMPLETED status is set.
                return true
            } catch (e: Exception) {
                // Catches URL parse errors, I/O errors and the cast failure for non-HTTP URLs
                // alike. A null message shows as "Download failed: null".
                backupService.logger.log(Level.SEVERE, "Failed to download backup", e)
                backupService.statusTracker.updateStatus(
                    operation.id,
                    BackupStatus.FAILED,
                    "Download failed: ${e.message}",
                )
                return false
            }
        }
    }
