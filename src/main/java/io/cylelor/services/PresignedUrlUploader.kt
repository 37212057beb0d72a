/*
 * Streams a local backup file to a presigned URL with a single HTTP PUT, then asks the backup
 * service to confirm the upload. Progress, retry notices and the final failure reason all go to
 * service.statusTracker under operation.id, and diagnostics go to service.logger. The confirmation
 * through service.client runs only after the PUT gets a 2xx reply. Timeouts, refused connections,
 * most I/O errors, 5xx and 429 replies retry with exponential backoff. Other HTTP errors and
 * unexpected exceptions end the operation at once.
 */
package io.cylelor.services

import backup.Backup.ConfirmBackupUploadResponse.ConfirmationStatus
import com.google.protobuf.Timestamp
import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URI
import java.util.logging.Level
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/** Uploads a backup file to a presigned URL with retries, then confirms the upload with the backup service. */
internal class PresignedUrlUploader(
    private val presignedUrl: String,
    private val file: File,
    private val service: BackupService,
    private val operation: BackupOperation,
    private val creationDate: Timestamp
) {
    /**
     * Makes up to maxRetries attempts in total and returns true once a PUT gets a 2xx reply, even
     * if the confirmation call then throws. Every failure path, a nonzero confirmation status
     * included, sets FAILED before returning false.
     */
    suspend fun upload(): Boolean {
        // attempt is both the loop counter and the backoff exponent, and it is only incremented on
        // retryable paths, right before continue.
        var attempt = 0
        val maxRetries = 3
        // Backoff is baseDelay * (1 shl attempt), so the first retry waits 1000 ms and the second
        // waits 2000 ms. A failure on the third attempt goes straight to FAILED with no wait.
        val baseDelay = 1000L // 1 second base delay

        // Each pass builds a new connection because an HttpURLConnection instance serves a single
        // request, so a retry re-sends the whole file.
        while (attempt < maxRetries) {
            try {
                val uri = URI(presignedUrl)
                // openConnection does not connect yet. The socket is opened when outputStream is
                // first requested, so connect failures and timeouts surface inside the streaming
                // block and land in the catches below.
                val connection = uri.toURL().openConnection() as HttpURLConnection
                // The read timeout also covers waiting for the reply after the body is sent, and
                // expiry raises SocketTimeoutException, which is retried.
                connection.connectTimeout = 30000
                connection.readTimeout = 300000 // 5 minutes read timeout
                connection.doOutput = true
                connection.requestMethod = "PUT"
                connection.setRequestProperty("Content-Type", "application/octet-stream")
                connection.setRequestProperty("Content-Length", file.length().toString())
                // Stream the body instead of buffering the whole file in memory
                connection.setFixedLengthStreamingMode(file.length())

                // Verify file is still accessible before upload
                if (!file.exists() || !file.canRead()) {
                    // A missing or unreadable file is treated as final and returns without using
                    // up further attempts.
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.FAILED,
                        "Backup file no longer accessible"
                    )
                    return false
                }

                // Get total file size for progress tracking
                val totalBytes = file.length()
                // Reset on every attempt because each retry streams the file again from its first
                // byte.
                var uploadedBytes = 0L

                // Calculate chunk size based on file size for optimal performance
                val chunkSize = when {
                    totalBytes < 1024 * 1024 -> 64 * 1024  // 64KB for small files
                    totalBytes < 10 * 1024 * 1024 -> 128 * 1024  // 128KB for files < 10MB
                    totalBytes < 100 * 1024 * 1024 -> 256 * 1024  // 256KB for files < 100MB
                    totalBytes < 500 * 1024 * 1024 -> 512 * 1024  // 512KB for files < 500MB
                    totalBytes < 1024 * 1024 * 1024 -> 1024 * 1024  // 1MB for files < 1GB
                    totalBytes < 5L * 1024 * 1024 * 1024 -> 2 * 1024 * 1024  // 2MB for files < 5GB
                    totalBytes < 10L * 1024 * 1024 * 1024 -> 4 * 1024 * 1024  // 4MB for files < 10GB
                    totalBytes < 50L * 1024 * 1024 * 1024 -> 8 * 1024 * 1024  // 8MB for files < 50GB
                    totalBytes < 100L * 1024 * 1024 * 1024 -> 16 * 1024 * 1024  // 16MB for files < 100GB
                    else -> 32 * 1024 * 1024  // 32MB for files >= 100GB
                }.coerceAtMost(32 * 1024 * 1024) // Max 32MB chunk size for very large files

                // One buffer, sized once per attempt, is reused for every read.
                val buffer = ByteArray(chunkSize)

                // use closes both streams even if a read or write throws. The output stream is
                // closed before responseCode is read, which completes the request body.
                file.inputStream().use { input ->
                    connection.outputStream.use { output ->
                        var bytesRead: Int

                        // read returns the count it filled or -1 at end of file. Only bytesRead
                        // bytes are written, so a short final chunk does not send stale buffer
                        // contents.
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                            uploadedBytes += bytesRead

                            // Example: a 1,048,576-byte file uses 128 KB chunks, so after the
                            // first chunk 131072 / 1048576 * 100 = 12.5, which truncates to 12. An
                            // empty file never enters the loop, so there is no division by zero
                            // and no progress update.
                            val progressPercentage = ((uploadedBytes.toDouble() / totalBytes) * 100).toInt()
                            // One UPLOADING update is sent per chunk, so larger chunks mean fewer
                            // tracker calls on big files.
                            service.statusTracker.updateStatus(
                                operation.id,
                                BackupStatus.UPLOADING,
                                progress = progressPercentage
                            )
                        }
                        output.flush()
                    }
                }

                // Reading responseCode blocks until the server replies and can itself throw, which
                // the catches below handle.
                val responseCode = connection.responseCode
                // Non-2xx codes are handled by the when below, where every branch either returns
                // false or continues to the next attempt.
                if (responseCode !in 200..299) {
                    // Handle specific HTTP error codes
                    when (responseCode) {
                        // 400, 401, 403 and 413 are treated as final, so retrying would not help
                        // and the loop ends at once.
                        HttpURLConnection.HTTP_BAD_REQUEST -> {
                            service.statusTracker.updateStatus(
                                operation.id,
                                BackupStatus.FAILED,
                                "Invalid backup data. Please try again."
                            )
                            return false
                        }
                        HttpURLConnection.HTTP_UNAUTHORIZED,
                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            service.statusTracker.updateStatus(
                                operation.id,
                                BackupStatus.FAILED,
                                "Authentication failed. Please check your credentials."
                            )
                            return false
                        }
                        HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> {
                            service.statusTracker.updateStatus(
                                operation.id,
                                BackupStatus.FAILED,
                                "Backup file too large for upload."
                            )
                            return false
                        }
                        in 500..599 -> {
                            // Server error, retry
                            if (attempt < maxRetries - 1) {
                                // Same backoff as the exception paths: 1000 ms after the first
                                // attempt and 2000 ms after the second.
                                val delayMs = baseDelay * (1L shl attempt) // Exponential backoff
                                service.logger.warning("Server error $responseCode, retrying in ${delayMs}ms (attempt ${attempt + 1}/$maxRetries)")
                                service.statusTracker.updateStatus(
                                    operation.id,
                                    BackupStatus.UPLOADING,
                                    "Server error, retrying..."
                                )
                                delay(delayMs)
                                attempt++
                                continue
                            } else {
                                service.statusTracker.updateStatus(
                                    operation.id,
                                    BackupStatus.FAILED,
                                    "Server error during upload. Please try again later."
                                )
                                return false
                            }
                        }
                        // Handled exactly like a 5xx reply, with the same backoff and attempt
                        // budget.
                        429 -> { // Too Many Requests
                            if (attempt < maxRetries - 1) {
                                val delayMs = baseDelay * (1L shl attempt) // Exponential backoff
                                service.logger.warning("Upload rate limited, retrying in ${delayMs}ms (attempt ${attempt + 1}/$maxRetries)")
                                service.statusTracker.updateStatus(
                                    operation.id,
                                    BackupStatus.UPLOADING,
                                    "Rate limited, retrying..."
                                )
                                delay(delayMs)
                                attempt++
                                continue
                            } else {
                                service.statusTracker.updateStatus(
                                    operation.id,
                                    BackupStatus.FAILED,
                                    "Upload rate limited. Please try again later."
                                )
                                return false
                            }
                        }
                        else -> {
                            // Any other code, such as a 3xx redirect or an unlisted 4xx, fails
                            // without retry and puts the raw status in the message.
                            service.statusTracker.updateStatus(
                                operation.id,
                                BackupStatus.FAILED,
                                "Upload failed with status $responseCode"
                            )
                            return false
                        }
                    }
                }

                // Upload successful, confirm with server
                try {
                    // Reached only after a 2xx PUT. The call identifies the backup by operation
                    // type, name and creationDate, not by the URL or the file.
                    val confirmResponse = service.client.confirmBackupUpload(
                        operation.type,
                        operation.name,
                        creationDate
                    )
                    // Any status number other than CONFIRMED fails the operation and returns false.
                    if (confirmResponse.status.number != ConfirmationStatus.CONFIRMED_VALUE) {
                        service.logger.warning("Backup upload confirmation failed with status: ${confirmResponse.status}")
                        service.statusTracker.updateStatus(
                            operation.id,
                            BackupStatus.FAILED,
                            "Backup upload was not confirmed: ${confirmResponse.status}"
                        )
                        return false
                    } else {
                        service.logger.info("Backup upload confirmed successfully")
                    }
                } catch (confirmErr: Exception) {
                    // The confirmation error is only logged, and the method still returns true
                    // below, so callers cannot tell a confirmed upload from an unconfirmed one.
                    service.logger.log(Level.SEVERE, "Failed to confirm backup upload", confirmErr)
                    // Don't mark as failed since upload was successful
                }
                return true // Success, break out of retry loop

            } catch (e: SocketTimeoutException) {
                // Timeout errors, retry
                if (attempt < maxRetries - 1) {
                    // SocketTimeoutException and ConnectException both extend IOException, so
                    // their catches must stay ahead of the IOException catch. Otherwise they would
                    // fall into the generic branch with its different messages.
                    val delayMs = baseDelay * (1L shl attempt) // Exponential backoff
                    service.logger.warning("Upload timeout, retrying in ${delayMs}ms (attempt ${attempt + 1}/$maxRetries)")
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.UPLOADING,
                        "Connection timeout, retrying..."
                    )
                    delay(delayMs)
                    attempt++
                    continue
                } else {
                    // Reached when the third attempt times out, so the log and status report the
                    // full count of 3.
                    service.logger.log(Level.SEVERE, "Upload timeout after $maxRetries attempts", e)
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.FAILED,
                        "Upload timeout. Check your internet connection."
                    )
                    return false
                }
            } catch (e: ConnectException) {
                // Connection errors, retry
                if (attempt < maxRetries - 1) {
                    val delayMs = baseDelay * (1L shl attempt) // Exponential backoff
                    service.logger.warning("Connection failed, retrying in ${delayMs}ms (attempt ${attempt + 1}/$maxRetries)")
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.UPLOADING,
                        "Connection failed, retrying..."
                    )
                    delay(delayMs)
                    attempt++
                    continue
                } else {
                    service.logger.log(Level.SEVERE, "Connection failed after $maxRetries attempts", e)
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.FAILED,
                        "Cannot connect to backup service. Check your internet connection."
                    )
                    return false
                }
            } catch (e: IOException) {
                // General I/O errors, some may be retryable
                if (e.message?.contains("No space left") == true) {
                    // Matched by substring of the exception message and never retried. A null
                    // message makes the == true test false, so it goes to the retry path instead.
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.FAILED,
                        "Not enough disk space on server. Free up space and try again."
                    )
                    return false
                } else if (attempt < maxRetries - 1) {
                    val delayMs = baseDelay * (1L shl attempt) // Exponential backoff
                    service.logger.warning("I/O error during upload, retrying in ${delayMs}ms (attempt ${attempt + 1}/$maxRetries): ${e.message}")
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.UPLOADING,
                        "I/O error, retrying..."
                    )
                    delay(delayMs)
                    attempt++
                    continue
                } else {
                    service.logger.log(Level.SEVERE, "I/O error after $maxRetries attempts", e)
                    service.statusTracker.updateStatus(
                        operation.id,
                        BackupStatus.FAILED,
                        "I/O error during upload: ${e.message}"
                    )
                    return false
                }
            } catch (e: CancellationException) {
                // delay and other suspending calls throw CancellationException when the coroutine
                // is cancelled. Rethrowing it keeps cancellation propagating instead of letting
                // the Exception catch below mark the operation FAILED and swallow it.
                throw e
            } catch (e: Exception) {
                // Unexpected errors, don't retry
                service.logger.log(Level.SEVERE, "Unexpected error during upload", e)
                // Anything not caught above, for example a URISyntaxException from a malformed
                // presignedUrl, ends the operation on the first occurrence.
                service.statusTracker.updateStatus(
                    operation.id,
                    BackupStatus.FAILED,
                    "Unexpected error: ${e.message}"
                )
                return false
            }
        }

        // If we reach here, all retries failed
        service.statusTracker.updateStatus(
            operation.id,
            BackupStatus.FAILED,
            "Upload failed after all retry attempts"
        )
        return false
    }
}
