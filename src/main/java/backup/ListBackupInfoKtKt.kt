@file:kotlin.jvm.JvmName("ListBackupInfoKtKt")

package backup

/**
 * Starts from an empty builder. The hyphenated JVM name keeps it out of Java.
 */
@kotlin.jvm.JvmName("-initializelistBackupInfo")
public inline fun listBackupInfo(block: backup.ListBackupInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupInfo =
  backup.ListBackupInfoKt.Dsl._create(backup.Backup.ListBackupInfo.newBuilder()).apply { block() }._build()
/**
 * Presence is carried over, so fields unset here stay unset unless the block sets them.
 */
@kotlin.jvm.JvmSynthetic
public inline fun backup.Backup.ListBackupInfo.copy(block: backup.ListBackupInfoKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupInfo =
  backup.ListBackupInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * <pre>
 *種類
 * </pre>
 */
public val backup.Backup.ListBackupInfoOrBuilder.groupOrNull: backup.Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null
/**
 * <pre>
 *最新のバックアップ時刻
 * </pre>
 */
public val backup.Backup.ListBackupInfoOrBuilder.latestBackupOrNull: com.google.protobuf.Timestamp?
  get() = if (hasLatestBackup()) getLatestBackup() else null
