/*
 * Runs once the sleep-info delete call has finished. On an IO coroutine it finds the local
 * sleep-info entry for the given date and clears its recorded data inside a Realm write
 * transaction. The entry is kept, marked doNotTrack, and every listed measurement, answer and
 * timestamp is set to null. invoke only launches this work and returns at once. If no entry exists
 * for the date, nothing is changed.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

import io.realm.kotlin.ext.realmListOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteSleepInfoNetCompleted(
    private val repo: NetworkRepoImpl,
    private val sleepInfoForDate: String,
) : () -> Unit {
    override fun invoke() {
        Log.d("Realm Results", "Deletion net call completed")
        CoroutineScope(Dispatchers.IO).launch {
            // The lookup happens outside the transaction, so the object it returns cannot be
            // edited directly inside the write block.
            val localSleepInfo = repo.realmRepo.getSleepInfoDbEntry(sleepInfoForDate)
            // Realm's write suspends until the transaction commits, so all the field changes below
            // land together or not at all.
            repo.realmRepo.realm.write {
                if (localSleepInfo != null) {
                    // findLatest returns the live copy of the object inside this transaction, or
                    // null if the object was deleted in the meantime; in that case nothing is
                    // written.
                    findLatest(localSleepInfo)?.let {
                        Log.d("Realm Results", "latest searched for $it")
                        it.doNotTrack = true
                        it.fatiguenessQuestionResponse = null
                        it.restednessQuestionResponse = null
                        it.totalSleepTime = null
                        it.sleepGoalAmount = null
                        // blocks gets an empty list instead of null, because it is a list field
                        // and not a nullable one.
                        it.blocks = realmListOf()
                        it.sleepingHeartRate = null
                        it.sleepStagesTotal = null
                        it.dippingRatio = null
                        it.sleepRhythm = null
                        it.timezoneOfRecordId = null
                        it.lastConfirmedTimestamp = null
                        it.misc = null
                        it.sleepWatchScore = null
                        it.comparisons = null
                        it.thisDateComparisons = null
                        it.primarySleepStartTime = null
                        it.primarySleepEndTime = null
                        it.primarySleepActivePercent = null
                        it.primarySleepActiveCount = null
                        it.primarySleepActiveMinutes = null
                        it.howLongToFallAsleep = null
                        it.wakeUpIntention = null
                        it.sleepEfficiency = null
                        it.bloodOxygenSleepInfo = null
                        it.respiratoryRateSleepInfo = null
                        it.userConfirmed = null
                        it.restfulSleepAmount = null
                        it.restfulSleepPercentage = null
                    }
                }
            }
        }
    }
}
