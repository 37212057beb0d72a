/*
 * Builds and copies ListBackupInfo messages, which carry a group, a backup count, a byte total and
 * a latest-backup Timestamp. One Dsl instance forwards every property to the builder it was
 * created with. listBackupInfo and copy create that builder, run the caller's block and then
 * build. The nullable accessors groupOrNull and latestBackupOrNull check the has flag before
 * reading, so callers can tell an unset field from one holding its default value.
 */
package backup

public object ListBackupInfoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: backup.Backup.ListBackupInfo.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.ListBackupInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.ListBackupInfo = _builder.build()

    /**
     * <pre>
     *種類
     * </pre>
     */
    public var group: backup.Backup.BackupGroup
      @JvmName("getGroup")
      get() = _builder.getGroup()
      @JvmName("setGroup")
      set(value) {
        _builder.setGroup(value)
      }
    /**
     * <pre>
     *種類
     * </pre>
     */
    public fun clearGroup() {
      _builder.clearGroup()
    }
    /**
     * <pre>
     *種類
     * </pre>
     *
     * @return Whether the group field is set.
     */
    public fun hasGroup(): kotlin.Boolean {
      return _builder.hasGroup()
    }
    /**
     * Delegates to the top-level groupOrNull, which reads hasGroup first and returns null when the
     * field is unset.
     */
    public val ListBackupInfoKt.Dsl.groupOrNull: backup.Backup.BackupGroup?
      get() = _builder.groupOrNull

    /**
     * <pre>
     *全数
     * </pre>
     */
    public var backupCount: kotlin.Int
      @JvmName("getBackupCount")
      get() = _builder.getBackupCount()
      @JvmName("setBackupCount")
      set(value) {
        _builder.setBackupCount(value)
      }
    /**
     * <pre>
     *全数
     * </pre>
     */
    public fun clearBackupCount() {
      _builder.clearBackupCount()
    }

    /**
     * <pre>
     *全合計 byte
     * </pre>
     */
    public var totalSizeBytes: kotlin.Int
      @JvmName("getTotalSizeBytes")
      get() = _builder.getTotalSizeBytes()
      @JvmName("setTotalSizeBytes")
      set(value) {
        // Int-typed like backupCount, so totals above 2,147,483,647 bytes cannot be stored here.
        _builder.setTotalSizeBytes(value)
      }
    /**
     * <pre>
     *全合計 byte
     * </pre>
     */
    public fun clearTotalSizeBytes() {
      _builder.clearTotalSizeBytes()
    }

    /**
     * <pre>
     *最新のバックアップ時刻
     * </pre>
     */
    public var latestBackup: com.google.protobuf.Timestamp
      /**
       * For an unset field this getter returns the default Timestamp (0 seconds, 0 nanos) rather
       * than null; hasLatestBackup or latestBackupOrNull tells the two cases apart.
       */
      @JvmName("getLatestBackup")
      get() = _builder.getLatestBackup()
      @JvmName("setLatestBackup")
      set(value) {
        _builder.setLatestBackup(value)
      }
    /**
     * <pre>
     *最新のバックアップ時刻
     * </pre>
     */
    public fun clearLatestBackup() {
      // After this call hasLatestBackup returns false and latestBackupOrNull returns null.
      _builder.clearLatestBackup()
    }
    /**
     * <pre>
     *最新のバックアップ時刻
     * </pre>
     *
     * @return Whether the latestBackup field is set.
     */
    public fun hasLatestBackup(): kotlin.Boolean {
      return _builder.hasLatestBackup()
    }
    /**
     * Resolves to the top-level latestBackupOrNull, since the builder implements
     * ListBackupInfoOrBuilder.
     */
    public val ListBackupInfoKt.Dsl.latestBackupOrNull: com.google.protobuf.Timestamp?
      get() = _builder.latestBackupOrNull
  }
}

/**
 * Example: listBackupInfo { backupCount = 3; latestBackup = ts } leaves group unset, so
 * groupOrNull on the result is null.
 */
@kotlin.jvm.JvmName("-initializelistBackupInfo")
public inline fun listBackupInfo(block: backup.ListBackupInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupInfo =
  backup.ListBackupInfoKt.Dsl._create(backup.Backup.ListBackupInfo.newBuilder()).apply { block() }._build()
/**
 * Starts from this message's values, so copy { clearLatestBackup() } returns a message that
 * differs only in having no latest-backup time.
 */
@kotlin.jvm.JvmSynthetic
public inline fun backup.Backup.ListBackupInfo.copy(block: backup.ListBackupInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupInfo =
  backup.ListBackupInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * <pre>
 *種類
 * </pre>
 */
public val backup.Backup.ListBackupInfoOrBuilder.groupOrNull: backup.Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null
/**
 * <pre>
 *最新のバックアップ時刻
 * </pre>
 */
public val backup.Backup.ListBackupInfoOrBuilder.latestBackupOrNull: com.google.protobuf.Timestamp?
  get() = if (hasLatestBackup()) getLatestBackup() else null
