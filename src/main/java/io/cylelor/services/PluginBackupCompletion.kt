/*
 * Finishes a plugin backup by recording its outcome in the service's status tracker, then
 * reporting the operation id or a failure to the callback.
 */
package io.cylelor.services

import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus

class PluginBackupCompletion(
    private val result: Boolean,
    private val service: BackupService,
    private val operation: BackupOperation,
    private val callback: (Result<String>) -> Unit,
) {
    fun execute() {
        // The tracker is updated before the callback, so its status is final when the callback
        // runs.
        if (result) {
            service.statusTracker.updateStatus(operation.id, BackupStatus.COMPLETED)
            callback(Result.success(operation.id))
        } else {
            service.statusTracker.updateStatus(operation.id, BackupStatus.FAILED, "Upload failed")
            callback(Result.failure(RuntimeException("Failed to upload backup")))
        }
    }
}
