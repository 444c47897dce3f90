/*
 * Runs a sleep-history sync through NetworkRepo in repeated rounds, keeping progress dates and
 * flags in SleepSyncDataStore so each round resumes from stored values. startSync checks the
 * in-memory guard and stored flags, marks sync activated, then hands the stored dates to sync. The
 * success callback sorts the returned nights, updates the stored dates, and either schedules
 * another startSync after a random delay or marks the sync completed. The syncInProgress flag is
 * shared: sync sets it, while failure, continueSync and sleepSyncCompleted clear it.
 */
package io.garriren.sleepwatch.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.model.datastore.SleepSyncDataStore
import io.garriren.sleepwatch.util.DateUtil
import java.time.Instant
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.ranges.random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class SleepSyncManager @Inject constructor(
    @ApplicationContext private val context: Context,
    val networkRepo: NetworkRepo
): SyncManagerInterface {


    private val TAG = "SleepSyncManager"
    private val dataStore: SleepSyncDataStore = SleepSyncDataStore(context)
    private var syncInProgress = false

    override suspend fun startSync() {
        if(syncInProgress) {
            return
        }
        // A sync still marked activated runs even if the completed flag is set, so an interrupted
        // run resumes.
        if(dataStore.isSleepSyncActivated() == false && dataStore.isSleepSyncCompleted() == true) {
            // bail if sleep sync is not active and has already completed
            return
        }
        // True until a successful round stores the earliest copy date.
        val syncCopyDates = dataStore.hasSyncedCopyDates() != true
        val after = dataStore.getLastClientSyncedDate()
        Log.d(TAG, "after: $after")
        Log.d(TAG, "syncCopyDates: $syncCopyDates")
        val earliestSyncedCopyDate = dataStore.getEarliestSyncedCopyDate()
        Log.d(TAG, "earliestSyncedCopyDate: $earliestSyncedCopyDate")
        val earliestSyncedDate = dataStore.getEarliestSyncedDate()
        Log.d(TAG, "earliestSyncedDate: $earliestSyncedDate")
        dataStore.setSleepSyncActivated(true)
        // Dates are read again from the store rather than taken from the logged locals, and the
        // skip list is always empty.
        sync(after = dataStore.getLastClientSyncedDate(), skip = emptyList(), syncCopyDates = syncCopyDates, earliestSyncedCopyDate = dataStore.getEarliestSyncedCopyDate(), earliestSyncedDate = dataStore.getEarliestSyncedDate())
    }


    private suspend fun sync(after: String?, skip: List<String>, syncCopyDates: Boolean, earliestSyncedDate:String?, earliestSyncedCopyDate:String?) {
        withContext(Dispatchers.IO) {
            syncInProgress = true
            networkRepo.syncSleepHistory(after, skip, syncCopyDates, earliestSyncedDate, earliestSyncedCopyDate, {
                // sleepSyncCompleted and continueSync are suspend functions, so the callback
                // launches a coroutine in order to call them.
                CoroutineScope(Dispatchers.IO).launch{
                    Log.d(TAG, "Successful Sleep Sync")
                    val nights = it.nights
                    // A null nights list, and an empty one at the check further down, both end the
                    // sync as completed.
                    if(nights == null) {
                        sleepSyncCompleted()
                        return@launch
                    }
                    Log.d(TAG, "Nights: $nights")
                    val sortedNights = nights.sortedBy {
                        Log.d(TAG, "Date: ${it.date}")
                        it.getDate()
                    }
                    val latestNightInSample = sortedNights.lastOrNull()?.getDate()
                    val earliestNightInSample = sortedNights.firstOrNull()?.getDate()
                    Log.d(TAG, "Latest: $latestNightInSample, Earliest: $earliestNightInSample")
                    // The epoch default makes any returned night count as later than the last
                    // synced date, just as Instant.MAX below makes any night count as earlier.
                    var lastClientSyncedInstant = Date(0).toInstant()
                    dataStore.getLastClientSyncedDate()?.let {
                        DateUtil.UTC.dayOnlyDate(it)?.let {
                            lastClientSyncedInstant = it.toInstant()
                        }
                    }

                    var earliestSyncedInstant = Instant.MAX
                    dataStore.getEarliestSyncedDate()?.let {
                        Log.d(TAG, "getEarliestSyncedDate String: $it")
                        DateUtil.UTC.dayOnlyDate(it)?.let {
                            Log.d(TAG, "getEarliestSyncedDate Date: $it")
                            earliestSyncedInstant = it.toInstant()
                        }
                    }
                    Log.d(TAG, "lastClientSyncedInstant: $lastClientSyncedInstant, earliestSyncedInstant: $earliestSyncedInstant")
                    if(latestNightInSample == null || earliestNightInSample == null) {
                        sleepSyncCompleted()
                        return@launch
                    }

                    // The first round only records the earliest copy date. Later rounds move the
                    // last client date forward and the earliest synced date back: if the nights
                    // span 3 to 7 and the stored last date is 5, it becomes 7.
                    if(dataStore.hasSyncedCopyDates() != true) {
                        dataStore.setEarliestSyncedCopyDate(earliestNightInSample)
                        dataStore.setHasSyncedCopyDates(true)
                    } else {
                        if(latestNightInSample.toInstant() > lastClientSyncedInstant) {
                            dataStore.setLastClientSyncedDate(latestNightInSample)
                        }

                        if(earliestNightInSample.toInstant() < earliestSyncedInstant) {
                            dataStore.setEarliestSyncedDate(earliestNightInSample)
                        }
                    }



                    val finalLatestNightInSample = dataStore.getLastClientSyncedDate()
                    val finalEarliestNightInSample = dataStore.getEarliestSyncedCopyDate()
                    // Rounds continue until the stored last client date equals the earliest copy
                    // date, compared as stored strings, so two nulls also count as equal.
                    if(finalLatestNightInSample != finalEarliestNightInSample) {
                        continueSync()
                    } else {
                        sleepSyncCompleted()
                    }
                }
            }, {
                Log.d(TAG, "Failed Sleep Sync")
                // Failure clears only the guard and leaves the activated flag set, so a later
                // startSync goes through the checks again.
                syncInProgress = false

            }, {

            }, {

            })
        }
    }

    private suspend fun continueSync() {
        Log.d(TAG, "Has Sleep Sync Nights, Continue Sleep Sync")
        syncInProgress = false
        // Picks a delay from 1000 to 5000 ms, inclusive.
        val randomDelay = (1000..5000).random()
        // Waits on the main looper, then starts startSync in a new IO coroutine because it is a
        // suspend function.
        Handler(Looper.getMainLooper()).postDelayed({
            CoroutineScope(Dispatchers.IO).launch {
                startSync()
            }
        }, randomDelay.toLong())
    }

    /**
     * Clearing the activated flag while setting completed makes the early check in startSync
     * return.
     */
    private suspend fun sleepSyncCompleted() {
        Log.d(TAG, "Finished Sleep Sync")
        syncInProgress = false
        dataStore.setSleepSyncCompleted(true)
        dataStore.setSleepSyncActivated(false)
    }
}
