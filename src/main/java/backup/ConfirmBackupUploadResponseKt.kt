/*
 * Builds or copies a ConfirmBackupUploadResponse by wrapping its builder in a Dsl, running the
 * lambda and calling _build. The single status field can be set by enum constant or by raw number.
 */
package backup

object ConfirmBackupUploadResponseKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: backup.Backup.ConfirmBackupUploadResponse.Builder
  ) {
    companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.ConfirmBackupUploadResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.ConfirmBackupUploadResponse = _builder.build()

    /**
     * status and statusValue are two views of one field. Setting either one replaces whatever the
     * other last wrote.
     */
    var status: backup.Backup.ConfirmBackupUploadResponse.ConfirmationStatus
      @JvmName("getStatus")
      get() = _builder.getStatus()
      @JvmName("setStatus")
      set(value) {
        _builder.setStatus(value)
      }
    var statusValue: kotlin.Int
      @JvmName("getStatusValue")
      get() = _builder.getStatusValue()
      @JvmName("setStatusValue")
      set(value) {
        _builder.setStatusValue(value)
      }
    fun clearStatus() {
      _builder.clearStatus()
    }
  }
}

/**
 * Names the types without the backup. prefix, which resolves the same way because this file is in
 * package backup.
 */
@kotlin.jvm.JvmName("-initializeconfirmBackupUploadResponse")
inline fun confirmBackupUploadResponse(block: ConfirmBackupUploadResponseKt.Dsl.() -> kotlin.Unit): Backup.ConfirmBackupUploadResponse =
  ConfirmBackupUploadResponseKt.Dsl._create(Backup.ConfirmBackupUploadResponse.newBuilder()).apply { block() }._build()
inline fun Backup.ConfirmBackupUploadResponse.copy(block: ConfirmBackupUploadResponseKt.Dsl.() -> kotlin.Unit): Backup.ConfirmBackupUploadResponse =
  ConfirmBackupUploadResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
