/*
 * Reports that the latest backup date could not be determined, then resumes the waiting
 * continuation with null after onError has finished.
 */
package io.cylelor.commands

import kotlinx.coroutines.CancellableContinuation
import java.time.Instant
import kotlin.coroutines.resume

private class UnknownBackupDateReporter(private val onError: suspend (String) -> Unit, private val continuation: CancellableContinuation<Instant?>) {
   suspend fun run() {
      onError("Could not determine latest backup date")
      continuation.resume(null)
   }
}
