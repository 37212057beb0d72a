package backup

/**
 * Protobuf type `Backup.UploadBackupResponse`
 */
public object UploadBackupResponseKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: Backup.UploadBackupResponse.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.UploadBackupResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.UploadBackupResponse = _builder.build()

    /**
     * ```
     * / --- Upload Backup --- //
     * ```
     *
     * ```
     * Responses
     * ```
     *
     * `.Backup.UploadBackupResponse.UploadBackupStatusType status = 1 [json_name = "status"];`
     */
    public var status: Backup.UploadBackupResponse.UploadBackupStatusType
      /**
       * A number that is not one of the enum's values reads back as UNRECOGNIZED here. statusValue
       * keeps the raw number.
       */
      @JvmName("getStatus")
      get() = _builder.getStatus()
      @JvmName("setStatus")
      set(value) {
        _builder.setStatus(value)
      }
    /**
     * `.Backup.UploadBackupResponse.UploadBackupStatusType status = 1 [json_name = "status"];`
     */
    public var statusValue: kotlin.Int
      @JvmName("getStatusValue")
      get() = _builder.getStatusValue()
      @JvmName("setStatusValue")
      set(value) {
        // Setting the raw number keeps values the enum does not list, which the status setter
        // cannot express.
        _builder.setStatusValue(value)
      }
    /**
     * `.Backup.UploadBackupResponse.UploadBackupStatusType status = 1 [json_name = "status"];`
     */
    public fun clearStatus() {
      _builder.clearStatus()
    }

    /**
     * `string backup_url = 2 [json_name = "backupUrl"];`
     */
    public var backupUrl: kotlin.String
      /**
       * backup_url tracks presence, so use hasBackupUrl, not the string's content, to tell whether
       * it was set.
       */
      @JvmName("getBackupUrl")
      get() = _builder.getBackupUrl()
      @JvmName("setBackupUrl")
      set(value) {
        _builder.setBackupUrl(value)
      }
    /**
     * `string backup_url = 2 [json_name = "backupUrl"];`
     */
    public fun clearBackupUrl() {
      _builder.clearBackupUrl()
    }
    /**
     * `string backup_url = 2 [json_name = "backupUrl"];`
     * @return Whether the backupUrl field is set.
     */
    public fun hasBackupUrl(): kotlin.Boolean {
      return _builder.hasBackupUrl()
    }

    /**
     * `.google.protobuf.Timestamp creation_date = 3 [json_name = "creationDate"];`
     */
    public var creationDate: com.google.protobuf.Timestamp
      /**
       * An unset creation_date reads as a default Timestamp, not null. Use hasCreationDate or
       * creationDateOrNull to detect absence.
       */
      @JvmName("getCreationDate")
      get() = _builder.getCreationDate()
      @JvmName("setCreationDate")
      set(value) {
        _builder.setCreationDate(value)
      }
    /**
     * `.google.protobuf.Timestamp creation_date = 3 [json_name = "creationDate"];`
     */
    public fun clearCreationDate() {
      // After clearing, hasCreationDate returns false.
      _builder.clearCreationDate()
    }
    /**
     * `.google.protobuf.Timestamp creation_date = 3 [json_name = "creationDate"];`
     * @return Whether the creationDate field is set.
     */
    public fun hasCreationDate(): kotlin.Boolean {
      return _builder.hasCreationDate()
    }
    /**
     * Returns the value of the "creation_date" field as a nullable type, or null if the field is not set.
     */
    public val UploadBackupResponseKt.Dsl.creationDateOrNull: com.google.protobuf.Timestamp?
      get() = _builder.creationDateOrNull
  }
}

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
