package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

/**
 * Builds one entry per daily total with null sleep data and true as the third argument, replacing
 * the entry stored for that date (its tags too: the new one takes the answer's tags). An empty
 * list writes nothing.
 */
internal class CreateSleepInfoDbEntryFromDailySleepTotalsBlock(
    private val sleepTotals: List<SleepTotal>,
    private val repo: RealmRepoImpl
) : (MutableRealm) -> Unit {
    override fun invoke(writeBlocking: MutableRealm) {
        Log.d("SleepInfo", "totals length: ${sleepTotals.size}")

        sleepTotals.forEach { sleepTotal ->
            with(repo) {
                writeBlocking.cascadeDeleteSleepInfo(writeBlocking.query<SleepInfoDbEntry>("forDate == \$0", sleepTotal.date).first().find())
                writeBlocking.initSleepInfoDbEntryFromSleepTotal(sleepTotal, null, true)
            }
        }
    }
}
