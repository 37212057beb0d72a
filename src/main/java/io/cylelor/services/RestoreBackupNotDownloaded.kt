/*
 * Runnable that fails a restore callback with a fixed download-failure exception; it does not
 * update the status tracker.
 */
package io.cylelor.services

class RestoreBackupNotDownloaded
    internal constructor(
        private val callback: (Result<Boolean>) -> Unit,
    ) : Runnable {
        override fun run() {
            callback(Result.failure(RuntimeException("Failed to download backup")))
        }
    }
