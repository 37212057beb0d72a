/*
 * Builds and copies ListBackupHistoryResponse messages, which pair a repeated list of
 * BackupItemInfo entries with a total byte count. Dsl wraps one builder. The backups property only
 * hands out a DslList tagged with BackupsProxy, and the add, addAll, +=, set and clear extensions
 * on that tagged type write to the builder directly rather than to the list. The functions at the
 * bottom create or copy a builder, run the caller's block and build once.
 */
package backup

public object ListBackupHistoryResponseKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: backup.Backup.ListBackupHistoryResponse.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.ListBackupHistoryResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.ListBackupHistoryResponse = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class BackupsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     */
     public val backups: com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>
      /**
       * A new DslList is wrapped around the builder's list on each read; the BackupsProxy type
       * argument is what ties the extension functions below to this field alone.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getBackupsList()
      )
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     *
     * @param value The backups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addBackups")
    public fun com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>.add(value: backup.Backup.BackupItemInfo) {
      // Appends at the end, so entries keep insertion order: adding a and then b leaves backups as
      // [a, b].
      _builder.addBackups(value)
    }
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     *
     * @param value The backups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignBackups")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>.plusAssign(value: backup.Backup.BackupItemInfo) {
      // Lets block code write backups += item, which reaches addBackups through add.
      add(value)
    }
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     *
     * @param values The backups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllBackups")
    public fun com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>.addAll(values: kotlin.collections.Iterable<backup.Backup.BackupItemInfo>) {
      // Appends the elements of values in iteration order after the existing entries; an empty
      // iterable leaves the list as it was.
      _builder.addAllBackups(values)
    }
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     *
     * @param values The backups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllBackups")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>.plusAssign(values: kotlin.collections.Iterable<backup.Backup.BackupItemInfo>) {
      // backups += listOf(a, b) picks this overload over the single-item one because the
      // right-hand side is an Iterable.
      addAll(values)
    }
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     *
     * @param index The index to set the value at.
     * @param value The backups to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setBackups")
    public operator fun com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>.set(index: kotlin.Int, value: backup.Backup.BackupItemInfo) {
      // Replaces the entry at index instead of inserting, so the list length stays the same:
      // backups[0] = x overwrites the first entry.
      _builder.setBackups(index, value)
    }
    /**
     * <pre>
     *複数のバックアップ
     * </pre>
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearBackups")
    public fun com.google.protobuf.kotlin.DslList<backup.Backup.BackupItemInfo, BackupsProxy>.clear() {
      // Empties only the repeated field; totalSizeBytes keeps its value.
      _builder.clearBackups()
    }

    /**
     * <pre>
     *合計バイト
     * </pre>
     */
    public var totalSizeBytes: kotlin.Int
      @JvmName("getTotalSizeBytes")
      get() = _builder.getTotalSizeBytes()
      @JvmName("setTotalSizeBytes")
      set(value) {
        // Held as a 32-bit Int, so the largest total this field can carry is 2,147,483,647 bytes.
        _builder.setTotalSizeBytes(value)
      }
    /**
     * <pre>
     *合計バイト
     * </pre>
     */
    public fun clearTotalSizeBytes() {
      _builder.clearTotalSizeBytes()
    }
  }
}

/**
 * Example: listBackupHistoryResponse { backups += item; totalSizeBytes = 1024 } yields a message
 * with one entry and a total of 1024.
 */
@kotlin.jvm.JvmName("-initializelistBackupHistoryResponse")
public inline fun listBackupHistoryResponse(block: backup.ListBackupHistoryResponseKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryResponse =
  backup.ListBackupHistoryResponseKt.Dsl._create(backup.Backup.ListBackupHistoryResponse.newBuilder()).apply { block() }._build()
/**
 * Because toBuilder keeps the existing entries, backups += item inside the block appends after
 * them instead of replacing the list.
 */
@kotlin.jvm.JvmSynthetic
public inline fun backup.Backup.ListBackupHistoryResponse.copy(block: backup.ListBackupHistoryResponseKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryResponse =
  backup.ListBackupHistoryResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
