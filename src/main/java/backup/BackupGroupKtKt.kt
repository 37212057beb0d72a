@file:kotlin.jvm.JvmName("BackupGroupKtKt")

package backup

@kotlin.jvm.JvmName("-initializebackupGroup")
public inline fun backupGroup(block: backup.BackupGroupKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupGroup =
  backup.BackupGroupKt.Dsl._create(backup.Backup.BackupGroup.newBuilder()).apply { block() }._build()
/**
 * Starts from this message's builder, so fields the block leaves alone keep their values.
 */
public inline fun backup.Backup.BackupGroup.copy(block: backup.BackupGroupKt.Dsl.() -> kotlin.Unit): backup.Backup.BackupGroup =
  backup.BackupGroupKt.Dsl._create(this.toBuilder()).apply { block() }._build()
