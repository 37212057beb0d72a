/*
 * Builds FetchBackupResponse messages, each holding a single backupUrl string, by letting a
 * receiver block edit a wrapped builder that _build then turns into the message.
 */
package backup

import com.google.protobuf.kotlin.ProtoDslMarker

object FetchBackupResponseKt {
  @ProtoDslMarker
  class Dsl private constructor(
    private val _builder: Backup.FetchBackupResponse.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: Backup.FetchBackupResponse.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): Backup.FetchBackupResponse = _builder.build()

     /**
      * Unlike the message fields of the request types, backupUrl has no has check or OrNull read,
      * so an unset value and its default look the same.
      */
     var backupUrl: kotlin.String
      @JvmName("getBackupUrl")
      get() = _builder.getBackupUrl()
      @JvmName("setBackupUrl")
      set(value) {
        _builder.setBackupUrl(value)
      }
    fun clearBackupUrl() {
      _builder.clearBackupUrl()
    }
  }
}

@kotlin.jvm.JvmName("-initializefetchBackupResponse")
inline fun fetchBackupResponse(block: FetchBackupResponseKt.Dsl.() -> Unit): Backup.FetchBackupResponse =
  FetchBackupResponseKt.Dsl._create(Backup.FetchBackupResponse.newBuilder()).apply { block() }._build()
/**
 * Fields the block leaves untouched keep their values from the receiver.
 */
inline fun Backup.FetchBackupResponse.copy(block: FetchBackupResponseKt.Dsl.() -> Unit): Backup.FetchBackupResponse =
  FetchBackupResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
