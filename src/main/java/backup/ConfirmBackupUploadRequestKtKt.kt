@file:kotlin.jvm.JvmName("ConfirmBackupUploadRequestKtKt")

package backup

@kotlin.jvm.JvmName("-initializeconfirmBackupUploadRequest")
public inline fun confirmBackupUploadRequest(block: backup.ConfirmBackupUploadRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ConfirmBackupUploadRequest =
  backup.ConfirmBackupUploadRequestKt.Dsl._create(backup.Backup.ConfirmBackupUploadRequest.newBuilder()).apply { block() }._build()
/**
 * Copies via toBuilder, so a backupId already set stays unless the block clears or replaces it.
 */
public inline fun backup.Backup.ConfirmBackupUploadRequest.copy(block: backup.ConfirmBackupUploadRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ConfirmBackupUploadRequest =
  backup.ConfirmBackupUploadRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Checks hasBackupId first because getBackupId never returns null.
 */
val backup.Backup.ConfirmBackupUploadRequestOrBuilder.backupIdOrNull: backup.Backup.BackupId?
  get() = if (hasBackupId()) getBackupId() else null
