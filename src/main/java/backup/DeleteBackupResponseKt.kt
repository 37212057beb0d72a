/*
 * Builds DeleteBackupResponse messages with a receiver block over a wrapped builder, starting
 * either from an empty builder or from a copy of an existing response, with _build closing each
 * block.
 */
package backup

import com.google.protobuf.kotlin.ProtoDslMarker

object DeleteBackupResponseKt {
  @ProtoDslMarker
  class Dsl private constructor(
    private val _builder: Backup.DeleteBackupResponse.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.DeleteBackupResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.DeleteBackupResponse = _builder.build()

     var freedSpace: kotlin.Long
      @JvmName("getFreedSpace")
      get() = _builder.getFreedSpace()
      @JvmName("setFreedSpace")
      set(value) {
        _builder.setFreedSpace(value)
      }
    /**
     * freedSpace has no presence check here, so clearing it just resets it to its default value.
     */
    fun clearFreedSpace() {
      _builder.clearFreedSpace()
    }
  }
}

@kotlin.jvm.JvmName("-initializedeleteBackupResponse")
inline fun deleteBackupResponse(block: DeleteBackupResponseKt.Dsl.() -> Unit): Backup.DeleteBackupResponse =
  DeleteBackupResponseKt.Dsl._create(Backup.DeleteBackupResponse.newBuilder()).apply { block() }._build()
/**
 * The receiver is left as it is, and the block edits a builder made from it.
 */
inline fun Backup.DeleteBackupResponse.copy(block: DeleteBackupResponseKt.Dsl.() -> Unit): Backup.DeleteBackupResponse =
  DeleteBackupResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
