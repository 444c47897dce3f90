package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.realm.kotlin.MutableRealm

/**
 * Builds one entry per daily total with null sleep data and true as the third argument. An empty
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
                writeBlocking.initSleepInfoDbEntryFromSleepTotal(sleepTotal, null, true)
            }
        }
    }
}
