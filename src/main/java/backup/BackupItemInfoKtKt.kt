@file:kotlin.jvm.JvmName("BackupItemInfoKtKt")

package backup

@kotlin.jvm.JvmName("-initializebackupItemInfo")
public inline fun backupItemInfo(block: backup.BackupItemInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupItemInfo =
  backup.BackupItemInfoKt.Dsl._create(backup.Backup.BackupItemInfo.newBuilder()).apply { block() }._build()
/**
 * Leaves the receiver unchanged and returns a new message with the block's edits on top of its
 * fields.
 */
public inline fun backup.Backup.BackupItemInfo.copy(block: backup.BackupItemInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupItemInfo =
  backup.BackupItemInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
val backup.Backup.BackupItemInfoOrBuilder.backupIdOrNull: backup.Backup.BackupId?
  get() = if (hasBackupId()) getBackupId() else null
