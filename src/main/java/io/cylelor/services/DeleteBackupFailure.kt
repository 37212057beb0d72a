/*
 * Passes a captured exception to a delete-backup callback as a failed Result.
 */
package io.cylelor.services

import backup.Backup.DeleteBackupResponse

class DeleteBackupFailure(
    private val callback: (Result<DeleteBackupResponse>) -> Unit,
    private val e: Exception,
) {
    fun execute() {
        callback(Result.failure(e))
    }
}
