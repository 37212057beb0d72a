/*
 * Builds and copies DeleteBackupRequest messages through a Kotlin receiver block that edits a
 * wrapped message builder. deleteBackupRequest starts from an empty builder, and copy starts from
 * a builder of an existing message. Either way the block runs against Dsl, and _build then turns
 * the builder into the message. Both group and creationDate have get, set, clear and has, plus an
 * OrNull read that tells an unset field from one holding its default.
 */
package backup

import com.google.protobuf.Timestamp
import com.google.protobuf.kotlin.ProtoDslMarker

object DeleteBackupRequestKt {
  @ProtoDslMarker
  class Dsl private constructor(
    private val _builder: Backup.DeleteBackupRequest.Builder
  ) {
    companion object {
      /**
       * _create and _build are internal but published, so the inline builders below can still
       * reach them after they are expanded in callers' code.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.DeleteBackupRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.DeleteBackupRequest = _builder.build()

     var group: Backup.BackupGroup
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
    fun hasGroup(): Boolean {
      return _builder.hasGroup()
    }
    val DeleteBackupRequestKt.Dsl.groupOrNull: Backup.BackupGroup?
      get() = _builder.groupOrNull

     var creationDate: Timestamp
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
    fun hasCreationDate(): Boolean {
      return _builder.hasCreationDate()
    }
    val DeleteBackupRequestKt.Dsl.creationDateOrNull: Timestamp?
      get() = _builder.creationDateOrNull
  }
}

/**
 * The hyphenated JVM name cannot be written in Java source, so only Kotlin callers use this entry.
 */
@kotlin.jvm.JvmName("-initializedeleteBackupRequest")
inline fun deleteBackupRequest(block: DeleteBackupRequestKt.Dsl.() -> Unit): Backup.DeleteBackupRequest =
  DeleteBackupRequestKt.Dsl._create(Backup.DeleteBackupRequest.newBuilder()).apply { block() }._build()
inline fun Backup.DeleteBackupRequest.copy(block: DeleteBackupRequestKt.Dsl.() -> Unit): Backup.DeleteBackupRequest =
  DeleteBackupRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
val Backup.DeleteBackupRequestOrBuilder.groupOrNull: Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null

/**
 * Returns null when creationDate is unset, where getCreationDate would instead return a default
 * Timestamp.
 */
val Backup.DeleteBackupRequestOrBuilder.creationDateOrNull: Timestamp?
  get() = if (hasCreationDate()) getCreationDate() else null
