/*
 * Decides on each app open whether to send the user to the today tab and refresh it. Only
 * onboarded users continue. For them it reads the last-open time and recording state, stores a new
 * open time, calls the redirect callback when more than ten minutes have passed and nothing is
 * being tracked, then always calls the restart callback.
 */
package io.garriren.sleepwatch

import android.content.SharedPreferences
import android.util.Log
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.manager.AudioRecordingManager
import javax.inject.Inject

private const val LAST_APP_OPEN_TIMESTAMP_KEY = "last_app_open_timestamp"
/**
 * Unlike the timestamp key, this one is visible outside the file. Its flag reads as false when it
 * was never written.
 */
const val RECORDING_SESSION_IS_IN_PROGRESS_KEY = "recordings_session_is_in_progress"

class AppOpenInterventionHandler @Inject constructor(
    private val realmRepo: RealmRepo,
    private val sharedPreferences: SharedPreferences
) {
    private val TAG = "AppOpenIntervention"

    private suspend fun isUserOnboarded(): Boolean {
        val onboardingCompleted = realmRepo.getOnboardingCompletedDate()
        Log.d(TAG, "onboarding complete date $onboardingCompleted")
        return !(onboardingCompleted == null)
    }

    private fun sufficientTimeSinceLastOpen(): Boolean {
        // A missing timestamp reads as 0, so the gap equals the whole epoch time and a first open
        // always counts as long enough.
        val LastAppOpenTimeStamp = sharedPreferences.getLong(LAST_APP_OPEN_TIMESTAMP_KEY, 0L)
        val CurrentTime = System.currentTimeMillis()
        val shouldNotRedirectForTime =
            (CurrentTime - LastAppOpenTimeStamp) <= (10 * 60 * 1000) // 10 minutes threshold
        Log.d(TAG, "should not redirect because of time: ${shouldNotRedirectForTime }, ${(CurrentTime - LastAppOpenTimeStamp) } lt ${10 * 60 * 1000}. CurrentTime: $CurrentTime, LastAppOpen: $LastAppOpenTimeStamp")
        // The comparison is strictly greater: a gap of exactly 600000 ms returns false, and 600001
        // ms returns true.
        return (CurrentTime - LastAppOpenTimeStamp) > (10 * 60 * 1000) // 10 minutes threshold
    }

    private fun updateLastAppOpenTimestamp() {
        Log.d(TAG, "Updating last app open timestamp")
        sharedPreferences.edit().putLong(LAST_APP_OPEN_TIMESTAMP_KEY, System.currentTimeMillis()).apply()
    }

    private fun isUserCurrentlyTrackingSleep(): Boolean {
        val sessionInProgress = sharedPreferences.getBoolean(RECORDING_SESSION_IS_IN_PROGRESS_KEY, false)
        Log.d(TAG, "tracking in progress")
        return sessionInProgress ||
                AudioRecordingManager.sessionInterrupted
    }

    suspend fun handleAppOpenIntervention(onRedirectToTodayTabAndRefresh: () -> Unit, restartAudioSessionIfInterrupted: () -> Unit) {
        // Check if user is onboarded
        if (!isUserOnboarded()) {
            return  // Do nothing if user is not onboarded
        }

        // Both checks read state before the timestamp is overwritten. In the reverse order the gap
        // would be near zero and no redirect would happen.
        val sufficientTimeSinceLastOpen = sufficientTimeSinceLastOpen()
        val userTrackingSleepNow = isUserCurrentlyTrackingSleep()
        updateLastAppOpenTimestamp()

        Log.d(TAG, "should redirect handle app open recording: $userTrackingSleepNow, hours since: $sufficientTimeSinceLastOpen")
        if(sufficientTimeSinceLastOpen && !userTrackingSleepNow){
            onRedirectToTodayTabAndRefresh()
        }

        Log.d(TAG, "Check if Audio Session was interrupted.")
        restartAudioSessionIfInterrupted()
    }

}
