package backup

/**
 * Fields left unset in the block keep their defaults. build runs once, after the block.
 */
@kotlin.jvm.JvmName("-initializefetchBackupResponse")
inline fun fetchBackupResponse(block: FetchBackupResponseKt.Dsl.() -> Unit): Backup.FetchBackupResponse =
  FetchBackupResponseKt.Dsl._create(Backup.FetchBackupResponse.newBuilder()).apply { block() }._build()
inline fun Backup.FetchBackupResponse.copy(block: FetchBackupResponseKt.Dsl.() -> Unit): Backup.FetchBackupResponse =
  FetchBackupResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
