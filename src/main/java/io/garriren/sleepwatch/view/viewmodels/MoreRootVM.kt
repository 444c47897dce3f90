/*
 * Backs the More root screen with a Compose state holding MoreRootUiState. That state is rebuilt
 * each time NetworkRepo's premium StateFlow emits, and the flow is collected in viewModelScope
 * from construction until the view model is cleared. The other methods pass straight through to
 * NetworkRepo, RealmRepo or SharedPreferences. The trends timeframe is stored as its string key
 * and read back with DAY as the fallback.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.manager.AudioRecordingManager
import io.garriren.sleepwatch.model.manager.AudioSessionRealmManager
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.pages.trends.TrendTabTimeframe
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MoreRootVM @Inject constructor(
    @ApplicationContext context: Context,
    val realm: RealmRepo,
    val networkRepo: NetworkRepo,
    val audioRecordingManager: AudioRecordingManager,
    val sharedPreferences: SharedPreferences
    ): ViewModel(){

    /**
     * Built once per view model from the injected context and the Realm instance held by
     * RealmRepo.
     */
    val audioSessionRealmManager = AudioSessionRealmManager(context, realm.realm)


    /**
     * Null until the premium flow's first value is collected; a StateFlow hands its current value
     * to each new collector, so this fills soon after init.
     */
    var moreRootState = mutableStateOf<MoreRootUiState?>(null)


    init {
        Log.d("MoreRootVM", "created")
        // Rebuild the UI state whenever the premium status changes
        viewModelScope.launch {
            networkRepo.isPremiumFlow().collect { value ->
                Log.d("MoreRootVM", "Flow collected premium $value")
                // Each emission replaces the whole state object, so Compose readers see a new
                // premium value together with fresh callbacks.
                generateState(value)
            }
        }

    }

    @VisibleForTesting
    internal fun generateState(premium: Boolean){
        // The lambdas capture this view model, so the UI reaches NetworkRepo through them without
        // holding the repo itself.
        moreRootState.value = MoreRootUiState(
            premium = premium,
            onSendSampleCSV = {
                networkRepo.sendRestingHeartRateRequestWithMockData()
            },
            onForcePremiumState = {
                forcePremium(it)
            }

        )
    }

    private fun forcePremium(boolean: Boolean){
        networkRepo.forcePremiumState(boolean)
    }

    fun getPremiumFlow(): StateFlow<Boolean> {
        return networkRepo.isPremiumFlow()
    }


    fun getAlias(): String? {
        return networkRepo.alias
    }

    suspend fun getLastSevenDaysOfSleep(): List<out SleepInfoDbEntry> {
        return realm.getLastSevenDaysOfSleep()
    }

    suspend fun getLastSevenMonthsOfSleep(): List<out SleepInfoDbEntry> {
        return realm.getLastSevenMonthsOfSleep()
    }

    fun syncLastSevenDaysOfSleep(onSuccess: () -> Unit, onFail: () -> Unit){
        // Subtracting six days rather than seven counts today, so the range covers seven calendar
        // days inclusive; the date is formatted as yyyy-MM-dd.
        val sevenDaysAgo = LocalDate.now().minusDays(6).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        Log.d("Refreshing", "7 day override with date ${sevenDaysAgo}")
        // Sends an empty list with the start date; completion is reported only through onSuccess
        // or onFail.
        networkRepo.sendRestingHeartRateRequest(listOf(), 8, sevenDaysAgo, onSuccess = onSuccess, onFail = onFail)
    }

    fun onChangeTrendsPageTimeframe(timeframe: TrendTabTimeframe){
        val edit = sharedPreferences.edit()
        // Stores the enum's timeframe string, not its name, so getTrendsTabTimeframe must match on
        // those same strings; apply writes asynchronously.
        edit.putString("trends_page_timeframe", timeframe.timeframe)
        edit.apply()
    }

    fun getTrendsTabTimeframe(): TrendTabTimeframe{
        // A missing key and any unmatched stored string both end up as DAY.
        return when(sharedPreferences.getString("trends_page_timeframe", "")){
            TrendTabTimeframe.DAY.timeframe -> TrendTabTimeframe.DAY
            TrendTabTimeframe.WEEK.timeframe -> TrendTabTimeframe.WEEK
            TrendTabTimeframe.MONTH.timeframe -> TrendTabTimeframe.MONTH
            else -> TrendTabTimeframe.DAY
        }
    }


}
