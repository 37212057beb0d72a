package backup

/**
 * Protobuf type `Backup.UploadBackupRequest`
 */
public object UploadBackupRequestKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: Backup.UploadBackupRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.UploadBackupRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.UploadBackupRequest = _builder.build()

    /**
     * ```
     * / --- Upload Backup --- //
     * ```
     *
     * ```
     * Requests
     * ```
     *
     * `.Backup.BackupGroup group = 1 [json_name = "group"];`
     */
    public var group: Backup.BackupGroup
      /**
       * Reading group when it is unset returns an empty default BackupGroup, never null. Use
       * hasGroup or groupOrNull to tell the two cases apart.
       */
      @JvmName("getGroup")
      get() = _builder.getGroup()
      @JvmName("setGroup")
      set(value) {
        _builder.setGroup(value)
      }
    /**
     * `.Backup.BackupGroup group = 1 [json_name = "group"];`
     */
    public fun clearGroup() {
      // After clearing, hasGroup returns false.
      _builder.clearGroup()
    }
    /**
     * `.Backup.BackupGroup group = 1 [json_name = "group"];`
     * @return Whether the group field is set.
     */
    public fun hasGroup(): kotlin.Boolean {
      return _builder.hasGroup()
    }
    /**
     * Returns the value of the "group" field as a nullable type, or null if the field is not set.
     */
    public val UploadBackupRequestKt.Dsl.groupOrNull: Backup.BackupGroup?
      get() = _builder.groupOrNull
    /**
     * `uint64 size_bytes = 2 [json_name = "sizeBytes"];`
     */
    public var sizeBytes: kotlin.Long
      /**
       * size_bytes is an unsigned 64-bit field held in a signed Long. A stored 2^64 - 1 reads back
       * as -1, so any value above Long.MAX_VALUE appears negative.
       */
      @JvmName("getSizeBytes")
      get() = _builder.getSizeBytes()
      @JvmName("setSizeBytes")
      set(value) {
        _builder.setSizeBytes(value)
      }
    /**
     * `uint64 size_bytes = 2 [json_name = "sizeBytes"];`
     */
    public fun clearSizeBytes() {
      _builder.clearSizeBytes()
    }
  }
}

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
