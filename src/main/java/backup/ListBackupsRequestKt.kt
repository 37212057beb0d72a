package backup

public object ListBackupsRequestKt {
  /**
   * Scoped as a DSL so nested blocks cannot reach an outer receiver. Only _create constructs it.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: backup.Backup.ListBackupsRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.ListBackupsRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.ListBackupsRequest = _builder.build()

    public var group: backup.Backup.BackupGroup
      @JvmName("getGroup")
      get() = _builder.getGroup()
      @JvmName("setGroup")
      set(value) {
        _builder.setGroup(value)
      }
    public fun clearGroup() {
      _builder.clearGroup()
    }
    /**
     * @return Whether the group field is set.
     */
    public fun hasGroup(): kotlin.Boolean {
      return _builder.hasGroup()
    }
    /**
     * Null when group is unset. The getter would return a default instead.
     */
    public val ListBackupsRequestKt.Dsl.groupOrNull: backup.Backup.BackupGroup?
      get() = _builder.groupOrNull
  }
}

/**
 * Constructs a [Backup.ListBackupsRequest] using the [ListBackupsRequestKt] dsl.
 */
@kotlin.jvm.JvmName("-initializelistBackupsRequest")
public inline fun listBackupsRequest(
  block: ListBackupsRequestKt.Dsl.() -> Unit,
): Backup.ListBackupsRequest = ListBackupsRequestKt.Dsl._create(Backup.ListBackupsRequest.newBuilder()).apply { block() }._build()

/**
 * Returns a copy of this message modified by the given [block].
 */
public inline fun Backup.ListBackupsRequest.copy(
  block: ListBackupsRequestKt.Dsl.() -> Unit,
): Backup.ListBackupsRequest = ListBackupsRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Returns the value of the "group" field as a nullable type, or null if the field is not set.
 */
public val Backup.ListBackupsRequestOrBuilder.groupOrNull: Backup.BackupGroup? get() =
  if (hasGroup()) {
    // hasGroup() is checked first because getGroup() on an unset field returns an empty default
    // BackupGroup, never null, so it alone cannot show the field is absent.
    getGroup()
  } else {
    null
  }
