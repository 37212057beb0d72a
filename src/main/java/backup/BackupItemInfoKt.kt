/*
 * Builds or copies a BackupItemInfo message by running a lambda against a Dsl that wraps its
 * builder. _build is called once at the end to produce the message. The message combines a nested
 * BackupId, which can be tested with hasBackupId or read as nullable, and a size held as a Long.
 */
package backup

object BackupItemInfoKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: backup.Backup.BackupItemInfo.Builder
  ) {
    companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.BackupItemInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.BackupItemInfo = _builder.build()

    var backupId: backup.Backup.BackupId
      @JvmName("getBackupId")
      get() = _builder.getBackupId()
      @JvmName("setBackupId")
      set(value) {
        _builder.setBackupId(value)
      }
    fun clearBackupId() {
      _builder.clearBackupId()
    }
    /**
     * @return Whether the backupId field is set.
     */
    fun hasBackupId(): kotlin.Boolean {
      return _builder.hasBackupId()
    }
    /**
     * Gives null instead of a default BackupId when the field is unset, by delegating to the
     * top-level extension below.
     */
    val BackupItemInfoKt.Dsl.backupIdOrNull: backup.Backup.BackupId?
      get() = _builder.backupIdOrNull

    /**
     * There is no has-method for sizeBytes. After clearSizeBytes it reads 0, the same as a size
     * that was never set.
     */
    var sizeBytes: kotlin.Long
      @JvmName("getSizeBytes")
      get() = _builder.getSizeBytes()
      @JvmName("setSizeBytes")
      set(value) {
        _builder.setSizeBytes(value)
      }
    fun clearSizeBytes() {
      _builder.clearSizeBytes()
    }
  }
}

@kotlin.jvm.JvmName("-initializebackupItemInfo")
public inline fun backupItemInfo(block: backup.BackupItemInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupItemInfo =
  backup.BackupItemInfoKt.Dsl._create(backup.Backup.BackupItemInfo.newBuilder()).apply { block() }._build()
/**
 * Fields the block leaves alone are carried over from the receiver through toBuilder.
 */
public inline fun backup.Backup.BackupItemInfo.copy(block: backup.BackupItemInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupItemInfo =
  backup.BackupItemInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * A set BackupId returns its value and an unset one returns null, even though getBackupId alone
 * would return a default instance in both cases.
 */
val backup.Backup.BackupItemInfoOrBuilder.backupIdOrNull: backup.Backup.BackupId?
  get() = if (hasBackupId()) getBackupId() else null
