package backup

/**
 * Constructs a [Backup.UploadBackupResponse] using the [UploadBackupResponseKt] dsl.
 */
@kotlin.jvm.JvmName("-initializeuploadBackupResponse")
public inline fun uploadBackupResponse(
  block: UploadBackupResponseKt.Dsl.() -> kotlin.Unit,
): Backup.UploadBackupResponse = UploadBackupResponseKt.Dsl._create(Backup.UploadBackupResponse.newBuilder()).apply { block() }._build()

/**
 * Returns a copy of this message modified by the given [block].
 */
public inline fun Backup.UploadBackupResponse.copy(
  block: UploadBackupResponseKt.Dsl.() -> kotlin.Unit,
): Backup.UploadBackupResponse = UploadBackupResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Returns the value of the "creation_date" field as a nullable type, or null if the field is not set.
 */
public val Backup.UploadBackupResponseOrBuilder.creationDateOrNull: com.google.protobuf.Timestamp? get() =
  if (hasCreationDate()) {
    // hasCreationDate is checked first because getCreationDate on an unset field returns a default
    // Timestamp rather than null, which would look like a real value.
    getCreationDate()
  } else {
    null
  }
