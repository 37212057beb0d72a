/*
 * Runnable that passes a stored exception as Result.failure to a callback expecting a pair of
 * backup lists.
 */
package io.cylelor.services

import backup.Backup

class ListBackupsFailure
    internal constructor(
        private val callback: (Result<Pair<List<Backup.ListBackupInfo>, List<Backup.ListBackupInfo>>>) -> Unit,
        private val e: Exception,
    ) : Runnable {
        override fun run() {
            callback(Result.failure(e))
        }
    }
