package io.cylelor.model

import backup.Backup.BackupType
import java.time.Instant

/**
 * One backup, restore or download, as BackupStatusTracker follows it. Progress is a percentage.
 */
data class BackupOperation(
    val id: String,
    val type: BackupType,
    val name: String,
    @Volatile var status: BackupStatus,
    val startTime: Instant,
    @Volatile var error: String? = null,
    @Volatile var progress: Int = 0,
    @Volatile var endTime: Instant? = null
)
