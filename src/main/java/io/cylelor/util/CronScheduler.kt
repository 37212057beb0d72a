/*
 * Runs a task repeatedly at the times given by a five-field cron expression: minute, hour, day of
 * month, month and day of week. parseCron turns each field into a set of allowed values.
 * scheduleBackup then loops while the plugin is enabled: calculateNextRun finds the next matching
 * minute, the coroutine suspends until that minute, and the task is launched on the plugin's main
 * dispatcher. Task failures are logged and the loop keeps going, parse failures are logged and end
 * scheduling, and cancellation is rethrown.
 */
package io.cylelor.util

import io.cylelor.coroutine.BukkitDispatchers
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.bukkit.plugin.java.JavaPlugin

class CronScheduler(private val plugin: JavaPlugin) {
   private val logger: Logger = plugin.logger

   /**
    * Suspends for as long as the plugin stays enabled, so the caller has to run it in a coroutine
    * of its own.
    */
   suspend fun scheduleBackup(cronExpression: String, task: () -> Unit) {
      try {
         val cronParts = parseCron(cronExpression)
         val scope = CoroutineScope(BukkitDispatchers.main(plugin))
         logger.info("Starting cron scheduler with expression: $cronExpression")

         while (plugin.isEnabled) {
            val now = ZonedDateTime.now()
            val nextRun = calculateNextRun(now, cronParts)
            val delayMillis = calculateDelayMillis(now, nextRun)
            logger.info("Next scheduled backup at: $nextRun (in ${delayMillis / 1000} seconds)")
            delay(delayMillis)
            // The plugin can be disabled during the long wait, so it is checked again before the
            // task runs.
            if (!plugin.isEnabled) {
               return
            }

            logger.info("Running scheduled backup task")
            // The task runs in its own coroutine, and its exceptions are caught there, so a
            // failing task does not end the loop.
            scope.launch {
               try {
                  task()
               } catch (e: Exception) {
                  logger.log(Level.SEVERE, "Error running scheduled backup task", e)
               }
            }

            // Makes the next lookup start at least one second after this wake-up.
            delay(1000L)
         }
      } catch (e: CancellationException) {
         // Rethrown so that cancelling the coroutine stops it rather than being logged as a
         // scheduler error.
         throw e
      } catch (e: Exception) {
         logger.log(Level.SEVERE, "Error in cron scheduler", e)
      }
   }

   private fun calculateDelayMillis(now: ZonedDateTime, nextRun: ZonedDateTime): Long {
      // Always positive, because nextRun is the start of a minute later than now.
      return ChronoUnit.MILLIS.between(now, nextRun)
   }

   private fun parseCron(cronExpression: String): CronParts {
      // The split is on single spaces, so "0  3 * * *" gives six parts and is rejected.
      val parts = cronExpression.trim().split(" ")
      if (parts.size != 5) {
         throw IllegalArgumentException("Invalid cron expression format: $cronExpression")
      } else {
         return CronParts(
            parseField(parts[0], 0, 59),
            parseField(parts[1], 0, 23),
            parseField(parts[2], 1, 31),
            parseField(parts[3], 1, 12),
            parseField(parts[4], 0, 6),
            parts[2] == "*",
            parts[4] == "*"
         )
      }
   }

   private fun parseField(field: String, min: Int, max: Int): Set<Int> {
      val values = mutableSetOf<Int>()
      if (field == "*") {
         for (i in min..max) {
            values.add(i)
         }
      } else {
         for (part in field.split(",")) {
            if (part.contains("-")) {
               val range = part.split("-")
               val start = range[0].toInt()
               val end = range[1].toInt()
               // A range whose start is greater than its end adds no values.
               if (start < min || end > max) {
                  throw IllegalArgumentException("Field value out of range: $part")
               }

               for (i in start..end) {
                  values.add(i)
               }
            } else if (!part.contains("/")) {
               val value = part.toInt()
               if (value < min || value > max) {
                  throw IllegalArgumentException("Field value out of range: $part")
               }

               values.add(value)
            } else {
               val step = part.split("/")
               val start = if (step[0] == "*") min else step[0].toInt()
               val stepValue = step[1].toInt()
               if (start < min) {
                  throw IllegalArgumentException("Field value out of range: $part")
               }

               // A step of zero or less throws here, and a start above max adds nothing.
               for (i in start..max step stepValue) {
                  values.add(i)
               }
            }
         }
      }

      return values
   }

   private fun calculateNextRun(baseTime: ZonedDateTime, cronParts: CronParts): ZonedDateTime {
      // Starting one minute ahead means the current minute is never returned.
      var nextRun = baseTime.plusMinutes(1L)

      // The search has no upper limit, so an expression no date satisfies, such as "0 0 31 2 *",
      // never returns.
      while (true) {
         // Day of week is mapped so that Sunday is 0. When one of the two day fields is "*", only the
         // other restricts; when both are given, a day matches by day of month or by day of week
         val dayOfMonthMatches = cronParts.daysOfMonth.contains(nextRun.dayOfMonth)
         val dayOfWeekMatches = cronParts.daysOfWeek.contains(nextRun.dayOfWeek.value % 7)
         val dayMatches = if (cronParts.anyDayOfMonth || cronParts.anyDayOfWeek) {
            dayOfMonthMatches && dayOfWeekMatches
         } else {
            dayOfMonthMatches || dayOfWeekMatches
         }
         if (cronParts.months.contains(nextRun.monthValue)
            && dayMatches
            && cronParts.hours.contains(nextRun.hour)
            && cronParts.minutes.contains(nextRun.minute)
         ) {
            return nextRun.withSecond(0).withNano(0)
         }

         // From the second candidate onward, seconds are cleared so that each candidate is a whole
         // minute.
         nextRun = nextRun.plusMinutes(1L).withSecond(0).withNano(0)
      }
   }

   private data class CronParts(
      val minutes: Set<Int>,
      val hours: Set<Int>,
      val daysOfMonth: Set<Int>,
      val months: Set<Int>,
      val daysOfWeek: Set<Int>,
      val anyDayOfMonth: Boolean,
      val anyDayOfWeek: Boolean
   )
}
