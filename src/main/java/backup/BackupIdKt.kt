/*
 * Builds or copies a BackupId message through a lambda, following the same create, apply and
 * _build path used for the other message types. Its two fields are both messages, so each one gets
 * a has-check and a nullable view, and neither is a plain value. Reading the group or creationDate
 * getter while the field is unset gives a default instance rather than null.
 */
package backup

object BackupIdKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: backup.Backup.BackupId.Builder
  ) {
    companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.BackupId.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.BackupId = _builder.build()

    var group: backup.Backup.BackupGroup
      @JvmName("getGroup")
      get() = _builder.getGroup()
      @JvmName("setGroup")
      set(value) {
        _builder.setGroup(value)
      }
    fun clearGroup() {
      _builder.clearGroup()
    }
    /**
     * @return Whether the group field is set.
     */
    fun hasGroup(): kotlin.Boolean {
      return _builder.hasGroup()
    }
    /**
     * This resolves to the top-level groupOrNull extension on the builder. It yields null when the
     * group was never set or was cleared.
     */
    val BackupIdKt.Dsl.groupOrNull: backup.Backup.BackupGroup?
      get() = _builder.groupOrNull

    /**
     * The creation time is kept as a protobuf Timestamp message, so clearCreationDate makes
     * hasCreationDate false again.
     */
    var creationDate: com.google.protobuf.Timestamp
      @JvmName("getCreationDate")
      get() = _builder.getCreationDate()
      @JvmName("setCreationDate")
      set(value) {
        _builder.setCreationDate(value)
      }
    fun clearCreationDate() {
      _builder.clearCreationDate()
    }
    /**
     * @return Whether the creationDate field is set.
     */
    fun hasCreationDate(): kotlin.Boolean {
      return _builder.hasCreationDate()
    }
    val BackupIdKt.Dsl.creationDateOrNull: com.google.protobuf.Timestamp?
      get() = _builder.creationDateOrNull
  }
}

@kotlin.jvm.JvmName("-initializebackupId")
public inline fun backupId(block: backup.BackupIdKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupId =
  backup.BackupIdKt.Dsl._create(backup.Backup.BackupId.newBuilder()).apply { block() }._build()
public inline fun backup.Backup.BackupId.copy(block: backup.BackupIdKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupId =
  backup.BackupIdKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * This checks hasGroup instead of the returned value, because an unset field and an explicitly set
 * empty group return equal instances.
 */
val backup.Backup.BackupIdOrBuilder.groupOrNull: backup.Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null

val backup.Backup.BackupIdOrBuilder.creationDateOrNull: com.google.protobuf.Timestamp?
  get() = if (hasCreationDate()) getCreationDate() else null
