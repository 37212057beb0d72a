package backup

/**
 * Constructs a [Backup.UploadBackupRequest] using the [UploadBackupRequestKt] dsl.
 */
@kotlin.jvm.JvmName("-initializeuploadBackupRequest")
public inline fun uploadBackupRequest(
  block: UploadBackupRequestKt.Dsl.() -> kotlin.Unit,
): Backup.UploadBackupRequest = UploadBackupRequestKt.Dsl._create(Backup.UploadBackupRequest.newBuilder()).apply { block() }._build()

/**
 * Returns a copy of this message modified by the given [block].
 */
public inline fun Backup.UploadBackupRequest.copy(
  block: UploadBackupRequestKt.Dsl.() -> kotlin.Unit,
): Backup.UploadBackupRequest = UploadBackupRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Returns the value of the "group" field as a nullable type, or null if the field is not set.
 */
public val Backup.UploadBackupRequestOrBuilder.groupOrNull: Backup.BackupGroup? get() =
  if (hasGroup()) {
    // hasGroup is checked first because getGroup on an unset field yields an empty default
    // instance, not null. This check is the only way to report absence.
    getGroup()
  } else {
    null
  }
