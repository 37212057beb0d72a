/*
 * Runnable that delivers two backup lists to one callback as a successful Pair. World backups come
 * first and plugin backups second, and both share a type, so the callback must read them by
 * position.
 */
package io.cylelor.services

import backup.Backup

class ListBackupsSuccess
    internal constructor(
        private val callback: (Result<Pair<List<Backup.ListBackupInfo>, List<Backup.ListBackupInfo>>>) -> Unit,
        private val worldBackups: List<Backup.ListBackupInfo>,
        private val pluginBackups: List<Backup.ListBackupInfo>,
    ) : Runnable {
        override fun run() {
            callback(
                Result.success(
                    Pair(
                        worldBackups,
                        pluginBackups,
                    ),
                ),
            )
        }
    }
