/*
 * Reports a failed backup-history fetch through onError, then resumes the waiting continuation
 * with null so the caller gets no date.
 */
package io.cylelor.commands

import kotlinx.coroutines.CancellableContinuation
import java.time.Instant
import kotlin.coroutines.resume

private class BackupHistoryFailureReporter(private val onError: suspend (String) -> Unit, private val error: Throwable, private val continuation: CancellableContinuation<Instant?>) {
   suspend fun run() {
      // If the exception has no message, the text reads null.
      onError("Failed to fetch backup history: ${error.message}")
      continuation.resume(null)
   }
}
