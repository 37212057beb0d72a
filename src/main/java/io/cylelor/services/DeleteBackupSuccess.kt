/*
 * Passes a stored delete-backup response to its callback, wrapped as a successful Result.
 */
package io.cylelor.services

import backup.Backup.DeleteBackupResponse

class DeleteBackupSuccess(
    private val callback: (Result<DeleteBackupResponse>) -> Unit,
    private val response: DeleteBackupResponse,
) {
    fun execute() {
        callback(Result.success(response))
    }
}
