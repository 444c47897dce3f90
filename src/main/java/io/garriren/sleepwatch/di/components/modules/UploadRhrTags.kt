/*
 * For each sleep total in the given data whose date still lacks server auto tags in the local
 * store, requests tags and logs success or failure.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepData

suspend fun NetworkRepoImpl.uploadRhrTags(response: SleepData) {
    response.sleepTotals.forEach {
        if (!realmRepo.sleepInfoDbEntryHasAutoTagsFromServer(it.date)) {
            Log.d("TAGGING", "Get tags from server for ${it.date}")
            getTags(it.date, TagsFetchSuccessLog(it), TagsFetchFailLog(it))
        }
    }
}
