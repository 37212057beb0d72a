package backup

/**
 * Fields the block leaves unset keep their default values.
 */
@kotlin.jvm.JvmName("-initializeconfirmBackupUploadResponse")
inline fun confirmBackupUploadResponse(block: ConfirmBackupUploadResponseKt.Dsl.() -> kotlin.Unit): Backup.ConfirmBackupUploadResponse =
  ConfirmBackupUploadResponseKt.Dsl._create(Backup.ConfirmBackupUploadResponse.newBuilder()).apply { block() }._build()
/**
 * Edits a copy built from this message; the receiver stays unchanged.
 */
inline fun Backup.ConfirmBackupUploadResponse.copy(block: ConfirmBackupUploadResponseKt.Dsl.() -> kotlin.Unit): Backup.ConfirmBackupUploadResponse =
  ConfirmBackupUploadResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
