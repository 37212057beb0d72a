/*
 * Builds or copies a ConfirmBackupUploadRequest, whose only field is a nested BackupId. Callers
 * use confirmBackupUploadRequest for a new message or copy to change one. Each wraps a builder in
 * a Dsl, applies the lambda and calls _build once.
 */
package backup

object ConfirmBackupUploadRequestKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: backup.Backup.ConfirmBackupUploadRequest.Builder
  ) {
    companion object {
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.ConfirmBackupUploadRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.ConfirmBackupUploadRequest = _builder.build()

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
     * Resolves through the top-level backupIdOrNull extension, so an unset ID reads as null inside
     * the block.
     */
    val ConfirmBackupUploadRequestKt.Dsl.backupIdOrNull: backup.Backup.BackupId?
      get() = _builder.backupIdOrNull
  }
}

@kotlin.jvm.JvmName("-initializeconfirmBackupUploadRequest")
public inline fun confirmBackupUploadRequest(block: backup.ConfirmBackupUploadRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ConfirmBackupUploadRequest =
  backup.ConfirmBackupUploadRequestKt.Dsl._create(backup.Backup.ConfirmBackupUploadRequest.newBuilder()).apply { block() }._build()
/**
 * The copy keeps the receiver's backupId unless the block sets it or calls clearBackupId.
 */
public inline fun backup.Backup.ConfirmBackupUploadRequest.copy(block: backup.ConfirmBackupUploadRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ConfirmBackupUploadRequest =
  backup.ConfirmBackupUploadRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Uses hasBackupId so that a request carrying no ID can be told apart from one carrying an empty
 * ID.
 */
val backup.Backup.ConfirmBackupUploadRequestOrBuilder.backupIdOrNull: backup.Backup.BackupId?
  get() = if (hasBackupId()) getBackupId() else null
