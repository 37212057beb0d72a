/*
 * Runnable that forwards a stored exception to a restore callback as Result.failure.
 */
package io.cylelor.services

class RestoreBackupFailure
    internal constructor(
        private val callback: (Result<Boolean>) -> Unit,
        private val e: Exception,
    ) : Runnable {
        override fun run() {
            callback(Result.failure(e))
        }
    }
