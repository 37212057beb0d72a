package backup

@kotlin.jvm.JvmName("-initializefetchBackupRequest")
inline fun fetchBackupRequest(block: FetchBackupRequestKt.Dsl.() -> Unit): Backup.FetchBackupRequest =
  FetchBackupRequestKt.Dsl._create(Backup.FetchBackupRequest.newBuilder()).apply { block() }._build()
inline fun Backup.FetchBackupRequest.copy(block: FetchBackupRequestKt.Dsl.() -> Unit): Backup.FetchBackupRequest =
  FetchBackupRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Returns null rather than a default BackupId when the field is unset, so absent and empty can be
 * told apart.
 */
val Backup.FetchBackupRequestOrBuilder.backupIdOrNull: Backup.BackupId?
  get() = if (hasBackupId()) getBackupId() else null
