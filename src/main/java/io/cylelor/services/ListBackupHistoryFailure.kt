/*
 * Runnable that delivers a stored exception to a backup-history callback as Result.failure when
 * run.
 */
package io.cylelor.services

import backup.Backup

class ListBackupHistoryFailure
    internal constructor(
        private val callback: (Result<List<Backup.BackupItemInfo>>) -> Unit,
        private val e: Exception,
    ) : Runnable {
        override fun run() {
            callback(Result.failure(e))
        }
    }
