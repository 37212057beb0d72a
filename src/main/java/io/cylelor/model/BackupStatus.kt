/*
 * Enumerates the six values a BackupOperation's status field can take.
 */
package io.cylelor.model

enum class BackupStatus {
    PREPARING,
    UPLOADING,
    DOWNLOADING,
    RESTORING,
    COMPLETED,
    FAILED
}
