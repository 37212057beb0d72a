package backup

@kotlin.jvm.JvmName("-initializedeleteBackupResponse")
inline fun deleteBackupResponse(block: DeleteBackupResponseKt.Dsl.() -> Unit): Backup.DeleteBackupResponse =
  DeleteBackupResponseKt.Dsl._create(Backup.DeleteBackupResponse.newBuilder()).apply { block() }._build()
/**
 * Works on toBuilder(), so the original response is left unchanged. Fields not assigned keep their
 * current values.
 */
inline fun Backup.DeleteBackupResponse.copy(block: DeleteBackupResponseKt.Dsl.() -> Unit): Backup.DeleteBackupResponse =
  DeleteBackupResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
