/*
 * Gives the whole seconds from start to end of two RealmInstants, including nanoseconds, negative
 * when end precedes start.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import io.realm.kotlin.types.RealmInstant
import java.time.Duration
import java.time.Instant

private object SecondsBetweenInstants : Function2<RealmInstant, RealmInstant, Long> {
  override fun invoke(start: RealmInstant, end: RealmInstant): Long {
    val startInstant = Instant.ofEpochSecond(start.epochSeconds, start.nanosecondsOfSecond.toLong())
    val endInstant = Instant.ofEpochSecond(end.epochSeconds, end.nanosecondsOfSecond.toLong())
    // Duration.seconds rounds toward negative infinity: start 0s, end 1.5s gives 1; swapped gives
    // -2.
    return Duration.between(startInstant, endInstant).seconds
  }
}
