/*
 * Counts the distinct dates of stored sleep entries dated seven days ago or later, and hands the
 * count to the callback.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class GetDaysTrackedBlock(
    private val onGetDaysTracked: (Int) -> Unit
) : (MutableRealm) -> Unit {

    override fun invoke(writeBlocking: MutableRealm) {
        val sevenDaysAgo = LocalDate.now().minusDays(7L)
        val daysTracked = writeBlocking.query<SleepInfoDbEntry>().find()
            .filter {
                val localDate = it.forDate?.let { date ->
                    LocalDate.parse(date, DateTimeFormatter.ISO_DATE)
                }

                // Includes the boundary day: with today the 10th, the 3rd counts and the 2nd does
                // not. Entries with no date fail both checks and are dropped.
                localDate?.isAfter(sevenDaysAgo) == true ||
                        localDate?.isEqual(sevenDaysAgo) == true
            }
            .mapNotNull { it.forDate }
            .distinct()
            .count()

        onGetDaysTracked(daysTracked)
    }

}
