/*
 * Passes a captured exception to a world backup callback as a failed Result.
 */
package io.cylelor.services

class WorldBackupFailure(
    private val callback: (Result<String>) -> Unit,
    private val e: Exception,
) {
    fun execute() {
        callback(Result.failure(e))
    }
}
