@file:kotlin.jvm.JvmName("ListBackupHistoryRequestKtKt")

package backup

/**
 * The hyphenated JVM name is not a legal Java identifier, which keeps this out of Java. Each call
 * starts from an empty builder.
 */
@kotlin.jvm.JvmName("-initializelistBackupHistoryRequest")
public inline fun listBackupHistoryRequest(block: backup.ListBackupHistoryRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryRequest =
  backup.ListBackupHistoryRequestKt.Dsl._create(backup.Backup.ListBackupHistoryRequest.newBuilder()).apply { block() }._build()
/**
 * Fields the block leaves alone keep this message's values. The receiver stays unchanged.
 */
@kotlin.jvm.JvmSynthetic
public inline fun backup.Backup.ListBackupHistoryRequest.copy(block: backup.ListBackupHistoryRequestKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryRequest =
  backup.ListBackupHistoryRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()
public val backup.Backup.ListBackupHistoryRequestOrBuilder.groupOrNull: backup.Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null
