@file:kotlin.jvm.JvmName("BackupIdKtKt")

package backup

/**
 * The JVM name starts with a dash, which Java source cannot call.
 */
@kotlin.jvm.JvmName("-initializebackupId")
public inline fun backupId(block: backup.BackupIdKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupId =
  backup.BackupIdKt.Dsl._create(backup.Backup.BackupId.newBuilder()).apply { block() }._build()
public inline fun backup.Backup.BackupId.copy(block: backup.BackupIdKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupId =
  backup.BackupIdKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Works on both messages and builders; null when group is unset.
 */
val backup.Backup.BackupIdOrBuilder.groupOrNull: backup.Backup.BackupGroup?
  get() = if (hasGroup()) getGroup() else null

val backup.Backup.BackupIdOrBuilder.creationDateOrNull: com.google.protobuf.Timestamp?
  get() = if (hasCreationDate()) getCreationDate() else null
