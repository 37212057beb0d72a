/*
 * Builds and copies ListBackupHistoryRequest messages through a Kotlin DSL. The top-level
 * listBackupHistoryRequest and copy functions each pass a builder to Dsl._create, run the caller's
 * block against it, then call _build once. Dsl holds no state of its own beyond that builder, so
 * every property read or write goes straight to it. groupOrNull folds the hasGroup and getGroup
 * pair into one nullable value.
 */
package backup

public object ListBackupHistoryRequestKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: backup.Backup.ListBackupHistoryRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: backup.Backup.ListBackupHistoryRequest.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): backup.Backup.ListBackupHistoryRequest = _builder.build()

    public var group: backup.Backup.BackupGroup
      @JvmName("getGroup")
      get() = _builder.getGroup()
      @JvmName("setGroup")
      set(value) {
        _builder.setGroup(value)
      }
    public fun clearGroup() {
      _builder.clearGroup()
    }
    /**
     * @return Whether the group field is set.
     */
    public fun hasGroup(): kotlin.Boolean {
      return _builder.hasGroup()
    }
    /**
     * Resolves to the top-level groupOrNull below, since the builder is also a
     * ListBackupHistoryRequestOrBuilder, so it yields null whenever hasGroup is false.
     */
    public val ListBackupHistoryRequestKt.Dsl.groupOrNull: backup.Backup.BackupGroup?
      get() = _builder.groupOrNull

    public var page: kotlin.Int
      @JvmName("getPage")
      get() = _builder.getPage()
      @JvmName("setPage")
      set(value) {
        _builder.setPage(value)
      }
    public fun clearPage() {
      _builder.clearPage()
    }
    /**
     * @return Whether the page field is set.
     */
    public fun hasPage(): kotlin.Boolean {
      return _builder.hasPage()
    }
  }
}

/**
 * Example: listBackupHistoryRequest { page = 2 } starts from an empty builder, sets page to 2 and
 * returns the built message.
 */
@kotlin.jvm.JvmName("-initializelistBackupHistoryRequest")
public inline fun listBackupHistoryRequest(block: backup.ListBackupHistoryRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryRequest =
  backup.ListBackupHistoryRequestKt.Dsl._create(backup.Backup.ListBackupHistoryRequest.newBuilder()).apply { block() }._build()
/**
 * toBuilder starts from this message's current values, so only the fields the block touches
 * differ, and the receiver keeps its own values.
 */
@kotlin.jvm.JvmSynthetic
public inline fun backup.Backup.ListBackupHistoryRequest.copy(block: backup.ListBackupHistoryRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryRequest =
  backup.ListBackupHistoryRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
public val backup.Backup.ListBackupHistoryRequestOrBuilder.groupOrNull: backup.Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null
