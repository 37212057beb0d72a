/*
 * Reports that a type and name have no backups, then resumes the waiting continuation with null.
 */
package io.cylelor.commands

import backup.Backup
import kotlinx.coroutines.CancellableContinuation
import java.time.Instant
import kotlin.coroutines.resume

private class NoBackupsFoundReporter(private val onError: suspend (String) -> Unit, private val type: Backup.BackupType, private val name: String, private val continuation: CancellableContinuation<Instant?>) {
   suspend fun run() {
      // For example, a constant ABC with name x gives: No backups found for abc x.
      val typeStr = type.name.lowercase()
      onError("No backups found for $typeStr $name")
      continuation.resume(null)
   }
}
