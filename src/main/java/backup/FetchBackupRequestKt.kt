/*
 * Builds and copies FetchBackupRequest messages by running a receiver block against Dsl, which
 * forwards each backupId read and write to one wrapped builder until _build produces the message.
 * The backupId field tracks presence, so callers can test it with hasBackupId or read it through
 * backupIdOrNull.
 */
package backup

import com.google.protobuf.kotlin.ProtoDslMarker

object FetchBackupRequestKt {
  @ProtoDslMarker
  class Dsl private constructor(
    private val _builder: Backup.FetchBackupRequest.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.FetchBackupRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.FetchBackupRequest = _builder.build()

     var backupId: Backup.BackupId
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
    fun hasBackupId(): Boolean {
      return _builder.hasBackupId()
    }
    /**
     * Inside a block this reads the builder through the top-level backupIdOrNull below, giving
     * null rather than a default BackupId when nothing was set.
     */
    val FetchBackupRequestKt.Dsl.backupIdOrNull: Backup.BackupId?
      get() = _builder.backupIdOrNull
  }
}

@kotlin.jvm.JvmName("-initializefetchBackupRequest")
inline fun fetchBackupRequest(block: FetchBackupRequestKt.Dsl.() -> Unit): Backup.FetchBackupRequest =
  FetchBackupRequestKt.Dsl._create(Backup.FetchBackupRequest.newBuilder()).apply { block() }._build()
inline fun Backup.FetchBackupRequest.copy(block: FetchBackupRequestKt.Dsl.() -> Unit): Backup.FetchBackupRequest =
  FetchBackupRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
val Backup.FetchBackupRequestOrBuilder.backupIdOrNull: Backup.BackupId?
  get() = if (hasBackupId()) getBackupId() else null
