@file:kotlin.jvm.JvmName("ListBackupHistoryResponseKtKt")

package backup

/**
 * Starts from an empty builder. The hyphenated JVM name keeps it out of Java.
 */
@kotlin.jvm.JvmName("-initializelistBackupHistoryResponse")
public inline fun listBackupHistoryResponse(block: backup.ListBackupHistoryResponseKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryResponse =
  backup.ListBackupHistoryResponseKt.Dsl._create(backup.Backup.ListBackupHistoryResponse.newBuilder()).apply { block() }._build()
/**
 * Starts from this message's values and leaves the message unchanged.
 */
@kotlin.jvm.JvmSynthetic
public inline fun backup.Backup.ListBackupHistoryResponse.copy(block: backup.ListBackupHistoryResponseKt.Dsl.() -> kotlin.Unit): backup.Backup.ListBackupHistoryResponse =
  backup.ListBackupHistoryResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
