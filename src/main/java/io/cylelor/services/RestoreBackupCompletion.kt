/*
 * Runnable that finishes a restore. It records COMPLETED or FAILED for the operation on the status
 * tracker, then gives the callback Result.success(true) or a failure. The status is therefore
 * updated before the callback runs.
 */
package io.cylelor.services

import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus

class RestoreBackupCompletion
    internal constructor(
        private val success: Boolean,
        private val backupService: BackupService,
        private val operation: BackupOperation,
        private val callback: (Result<Boolean>) -> Unit,
    ) : Runnable {
        override fun run() {
            if (success) {
                backupService.statusTracker.updateStatus(operation.id, BackupStatus.COMPLETED)
                callback(Result.success(true))
            } else {
                backupService.statusTracker.updateStatus(
                    operation.id,
                    BackupStatus.FAILED,
                    "Restore failed",
                )
                // The failure carries a fixed message and no underlying cause.
                callback(Result.failure(RuntimeException("Failed to restore backup")))
            }
        }
    }
