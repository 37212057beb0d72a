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
