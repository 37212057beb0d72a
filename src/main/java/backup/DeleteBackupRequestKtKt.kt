package backup

import com.google.protobuf.Timestamp

/**
 * Fields not assigned in the block stay at their defaults.
 */
@kotlin.jvm.JvmName("-initializedeleteBackupRequest")
inline fun deleteBackupRequest(block: DeleteBackupRequestKt.Dsl.() -> Unit): Backup.DeleteBackupRequest =
  DeleteBackupRequestKt.Dsl._create(Backup.DeleteBackupRequest.newBuilder()).apply { block() }._build()
inline fun Backup.DeleteBackupRequest.copy(block: DeleteBackupRequestKt.Dsl.() -> Unit): Backup.DeleteBackupRequest =
  DeleteBackupRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Null when group is unset, whereas getGroup alone would return a default instance.
 */
val Backup.DeleteBackupRequestOrBuilder.groupOrNull: Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null

val Backup.DeleteBackupRequestOrBuilder.creationDateOrNull: Timestamp?
  get() = if (hasCreationDate()) getCreationDate() else null
