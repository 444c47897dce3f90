/*
 * Rebuilds one stored sleep entry per synced sleep total inside a Realm write, first looking up
 * the entry already stored for that date. A cached edit held by the repository picks the path. The
 * edit is cleared when its date matches the total's, and the stored entry goes to the repository's
 * cascade delete only when it carries the edit's date. With no cached edit, any stored entry goes
 * to that delete. Every path then builds a fresh entry from the total and the whole sleep data.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepData
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class CreateSleepInfoDbEntryBlock(
    private val sleepData: SleepData,
    private val repo: RealmRepoImpl
) : (MutableRealm) -> Unit {
    override fun invoke(writeBlocking: MutableRealm) {
        sleepData.sleepTotals.forEach { sleepTotal ->
            val sleepInfo = writeBlocking.query<SleepInfoDbEntry>("forDate == \$0", sleepTotal.date)
                .first().find()

            Log.d("CreateSleepInfo", "Check cached edit. cache is not null: ${repo.cachedEdit != null}")
            Log.d("CreateSleepInfo", "sleepInfo is null: ${sleepInfo?.forDate}")

            if (repo.cachedEdit != null) {
                // See if our sleep info or cached edit need to be deleted
                repo.cachedEdit?.let { cachedEdit ->

                    if (cachedEdit.edit.forDate == sleepTotal.date) {
                        repo.clearCachedEdit()
                    }

                    // Uses the edit captured before the clear above, so this check still runs when
                    // both dates match.
                    if (cachedEdit.edit.forDate == sleepInfo?.forDate) {
                        // The entry the cached edit belongs to is rebuilt from the synced total
                        with(repo) { writeBlocking.cascadeDeleteSleepInfo(sleepInfo, true) }
                    }
                }
            } else if (sleepInfo != null) {
                // Without a cached edit an existing entry is replaced by the synced data
                Log.d("SleepInfo", "Already exists ${sleepTotal.date}")
                Log.d("SleepInfo", "primary Sleep Date ${sleepTotal.primarySleepEndTime}")
                Log.d("SleepInfo", "no cached edit + sleepinfo, rested response ${sleepInfo.pendingSleepEdit?.restednessSurveyResponse}")

                with(repo) { writeBlocking.cascadeDeleteSleepInfo(sleepInfo, true) }
            } else {
                Log.d("SleepInfo", "Brand New Sleep Info with forDate ${sleepTotal.date}")
                Log.d("SleepIngo", "primary Sleep Date ${sleepTotal.primarySleepEndTime}")
            }

            // Reached on every branch, so each total gets exactly one build.
            with(repo) {
                writeBlocking.initSleepInfoDbEntryFromSleepTotal(sleepTotal, sleepData)
            }
        }

    }
}
