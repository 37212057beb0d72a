/*
 * Runnable that hands an already fetched list of backup history entries to its callback as
 * Result.success.
 */
package io.cylelor.services

import backup.Backup

class ListBackupHistorySuccess
    internal constructor(
        private val callback: (Result<List<Backup.BackupItemInfo>>) -> Unit,
        private val backups: List<Backup.BackupItemInfo>,
    ) : Runnable {
        override fun run() {
            callback(Result.success(backups))
        }
    }
