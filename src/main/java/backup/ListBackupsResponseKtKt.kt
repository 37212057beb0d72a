package backup

/**
 * Constructs a [Backup.ListBackupsResponse] using the [ListBackupsResponseKt] dsl.
 */
@kotlin.jvm.JvmName("-initializelistBackupsResponse")
public inline fun listBackupsResponse(
  block: ListBackupsResponseKt.Dsl.() -> kotlin.Unit,
): Backup.ListBackupsResponse = ListBackupsResponseKt.Dsl._create(Backup.ListBackupsResponse.newBuilder()).apply { block() }._build()

/**
 * Returns a copy of this message modified by the given [block].
 */
public inline fun Backup.ListBackupsResponse.copy(
  block: ListBackupsResponseKt.Dsl.() -> kotlin.Unit,
): Backup.ListBackupsResponse = ListBackupsResponseKt.Dsl._create(this.toBuilder()).apply { block() }._build()
