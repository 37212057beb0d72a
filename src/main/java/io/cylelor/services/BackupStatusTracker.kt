/*
 * Keeps an in-memory registry of backup operations, keyed by a random UUID string. startOperation
 * creates a record in PREPARING state. Later calls find that record by id and change its fields in
 * place. COMPLETED or FAILED mark it finished with an end time, and cleanupCompletedOperations
 * then drops finished records past an age limit.
 */
package io.cylelor.services

import backup.Backup

import io.cylelor.model.BackupOperation
import io.cylelor.model.BackupStatus

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackupStatusTracker {

    /**
     * A concurrent map, so lookups, inserts and removals from different threads work without an
     * explicit lock.
     */
    private val operations = ConcurrentHashMap<String, BackupOperation>()

    fun startOperation(type: Backup.BackupType, name: String): BackupOperation {
        val operation = BackupOperation(
            id = UUID.randomUUID().toString(),
            type = type,
            name = name,
            status = BackupStatus.PREPARING,
            startTime = Instant.now()
        )
        operations[operation.id] = operation
        return operation
    }

    /**
     * Unknown ids are ignored. A null error keeps any earlier error, and a negative progress such
     * as the default -1 leaves progress unchanged. Reaching COMPLETED or FAILED stamps endTime.
     */
    fun updateStatus(id: String, status: BackupStatus, error: String? = null, progress: Int = -1) {
        operations[id]?.apply {
            this.status = status
            if (error != null) this.error = error
            if (progress >= 0) this.progress = progress

            if (status == BackupStatus.COMPLETED || status == BackupStatus.FAILED) {
                this.endTime = Instant.now()
            }
        }

    }

    fun completeOperation(id: String) {
        updateStatus(id, BackupStatus.COMPLETED, progress = 100)
    }

    fun setProgress(id: String, progress: Int) {
        operations[id]?.progress = progress
    }

    fun getOperation(id: String): BackupOperation? {
        return operations[id]
    }

    fun getActiveOperations(): List<BackupOperation> {
        return operations.values.filter {
            it.status != BackupStatus.COMPLETED && it.status != BackupStatus.FAILED
        }
    }

    fun getAllOperations(): List<BackupOperation> {
        return operations.values.toList()
    }

    /**
     * Example: maxAgeMinutes = 30 gives a cutoff 1800 seconds ago, and only finished records whose
     * endTime is older than that are removed. A record without endTime counts as ending now, so it
     * stays.
     */
    fun cleanupCompletedOperations(maxAgeMinutes: Long) {
        val cutoff = Instant.now().minusSeconds(maxAgeMinutes * 60)
        operations.entries.removeIf { (_, operation) ->
            (operation.status == BackupStatus.COMPLETED || operation.status == BackupStatus.FAILED) &&
                    (operation.endTime ?: Instant.now()).isBefore(cutoff)
        }
    }
}
