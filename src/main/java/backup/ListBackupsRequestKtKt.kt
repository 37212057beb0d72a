package backup

/**
 * Constructs a [Backup.ListBackupsRequest] using the [ListBackupsRequestKt] dsl.
 */
@kotlin.jvm.JvmName("-initializelistBackupsRequest")
public inline fun listBackupsRequest(
  block: ListBackupsRequestKt.Dsl.() -> Unit,
): Backup.ListBackupsRequest = ListBackupsRequestKt.Dsl._create(Backup.ListBackupsRequest.newBuilder()).apply { block() }._build()

/**
 * Returns a copy of this message modified by the given [block].
 */
public inline fun Backup.ListBackupsRequest.copy(
  block: ListBackupsRequestKt.Dsl.() -> Unit,
): Backup.ListBackupsRequest = ListBackupsRequestKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Returns the value of the "group" field as a nullable type, or null if the field is not set.
 */
public val Backup.ListBackupsRequestOrBuilder.groupOrNull: Backup.BackupGroup? get() =
  if (hasGroup()) {
    // hasGroup() is checked first because getGroup() on an unset field returns an empty default
    // BackupGroup, never null, so it alone cannot show the field is absent.
    getGroup()
  } else {
    null
  }
