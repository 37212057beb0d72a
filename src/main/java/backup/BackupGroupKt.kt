/*
 * Lets a BackupGroup message be built or changed with plain property assignments inside a Kotlin
 * lambda. The backupGroup and copy functions wrap a builder in a Dsl, run the block against it,
 * and then call _build once to return the finished message. The Dsl holds no state beyond that
 * single builder.
 */
package backup

object BackupGroupKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: backup.Backup.BackupGroup.Builder
  ) {
    companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.BackupGroup.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.BackupGroup = _builder.build()

    /**
     * type and typeValue both read and write the same enum field. typeValue works with the field's
     * raw number instead of the enum constant.
     */
    var type: backup.Backup.BackupType
      @JvmName("getType")
      get() = _builder.getType()
      @JvmName("setType")
      set(value) {
        _builder.setType(value)
      }
    var typeValue: kotlin.Int
      @JvmName("getTypeValue")
      get() = _builder.getTypeValue()
      @JvmName("setTypeValue")
      set(value) {
        _builder.setTypeValue(value)
      }
    fun clearType() {
      _builder.clearType()
    }

    var name: kotlin.String
      @JvmName("getName")
      get() = _builder.getName()
      @JvmName("setName")
      set(value) {
        _builder.setName(value)
      }
    fun clearName() {
      _builder.clearName()
    }
  }
}

@kotlin.jvm.JvmName("-initializebackupGroup")
public inline fun backupGroup(block: backup.BackupGroupKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupGroup =
  backup.BackupGroupKt.Dsl._create(backup.Backup.BackupGroup.newBuilder()).apply { block() }._build()
/**
 * Starts from toBuilder, so any field the block does not touch keeps the receiver's value. The
 * receiver message itself stays unchanged.
 */
public inline fun backup.Backup.BackupGroup.copy(block: backup.BackupGroupKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupGroup =
  backup.BackupGroupKt.Dsl._create(this.toBuilder()).apply { block() }._build()
