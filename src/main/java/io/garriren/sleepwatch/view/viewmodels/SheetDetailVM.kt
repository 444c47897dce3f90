/*
 * Supplies a sleep detail sheet with data from the Realm and network repositories and from a
 * shared store. The cached body profile and premium status are collected into Compose state for as
 * long as the view model lives. The loader methods each launch a coroutine in viewModelScope and
 * only assign a plain property when it finishes, so callers must read those properties after the
 * coroutine has run. A Realm query over a seven-day window feeds a flow that reports whether at
 * least four nights were recorded.
 */
package io.garriren.sleepwatch.view.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SheetDetailVM @Inject constructor(
    val realm: RealmRepo,
    val networkRepo: NetworkRepo,
    val store: VMNonPareceableStore
) : ViewModel() {
    var realmSleepInfoDbEntry: SleepInfoDbEntry? = null
    var sleepInfoDb: SleepInfoDbEntry? = null
    var audioSessionDbEntry: AudioRecordingSessionDbEntry? = null
    /**
     * The as? cast gives null when the key is absent or holds an object of another type.
     */
    val uiState = store.getObject("uistate") as? TodayUIState

    var realmLastThreeDays = listOf<SleepInfoDbEntry?>()
    var bodyProfileState: MutableState<BodyProfileSettingsUiState?> = mutableStateOf<BodyProfileSettingsUiState?>(null)
    var isPremium = mutableStateOf(false)

    val widgetType = store.getObject("widget_type") as? SleepWidgetType

    var fourOfLastSevenDaysTracked = MutableStateFlow(false)
    private var results: RealmResults<SleepInfoDbEntry>? = null

    init {
        viewModelScope.launch {
            // Each emission, including a null response, rebuilds the whole state, so the
            // onboarding callback is always attached to the current value.
            networkRepo.getCachedBodyProfileResponse().collect {
                bodyProfileState.value = createBodyProfileState(it)
            }
        }

        viewModelScope.launch {
            networkRepo.isPremiumFlow().collect {
                isPremium.value = it
            }
        }
        sleepInfoDb?.let {
            val dateTimeOfEntry = LocalDateTime.of(
                it.year!!,
                it.monthYear!!,
                it.dayOfMonth!!,
                0,
                0,
                0
            )
            // Seven-day window ending on the entry's date
            val dateTimeOfBeginningDate = dateTimeOfEntry.minusDays(6)
            // Both bounds are midnight in the record's own timezone, turned into epoch seconds.
            // For an entry on day 10, the range runs from day 4 at 00:00 to day 10 at 00:00, both
            // ends included.
            results = realm.realm.query(
                SleepInfoDbEntry::class,
                "dateUTC >= $0 AND dateUTC <= $1",
                RealmInstant.from(
                    ZonedDateTime.of(dateTimeOfBeginningDate, ZoneId.of(it.timezoneOfRecordId)).toEpochSecond(),
                    0
                ),
                RealmInstant.from(
                    ZonedDateTime.of(dateTimeOfEntry, ZoneId.of(it.timezoneOfRecordId)).toEpochSecond(),
                    0
                )
            ).find()
        }

        viewModelScope.launch {
            results?.asFlow()?.collect {
                // This holds true once the window has four or more entries and false for three or
                // fewer. It is recomputed on each change to the query results.
                fourOfLastSevenDaysTracked.value = it.list.toList().size >= 4
            }
        }
    }

    fun getSleepInfo(forDate: String) {
        viewModelScope.launch {
            // This is a plain var, so the assignment does not trigger recomposition.
            realmSleepInfoDbEntry = realm.getSleepInfoDbEntry(forDate)
        }
    }

    fun getAudioRecordingSession(forDate: String) {
        viewModelScope.launch {
            audioSessionDbEntry = realm.audioSessionRealmManager.getAudioSessionFromForDate(forDate)
        }
    }

    fun getThreeDaySleepInfo(forDate: String) {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        // A malformed string throws here, before any coroutine is launched.
        val passedInDate = LocalDate.parse(forDate, formatter)
        viewModelScope.launch {
            // For it = 0, 1 and 2 the keys are forDate, the day before and two days before, in
            // that order.
            realmLastThreeDays = (0..2).map {
                val key = passedInDate.minusDays(it.toLong()).format(formatter)
                realm.getSleepInfoDbEntry(key)
            }.map {
                // A missing entry, or one whose doNotTrack is true or null, becomes null. The list
                // always keeps three slots in the same day order.
                if (it != null && it.doNotTrack == false) {
                    it
                } else {
                    null
                }
            }
        }
    }

    /**
     * The callback forwards the finished onboarding info straight to the network repository.
     */
    fun createBodyProfileState(response: BodyProfileResponse?): BodyProfileSettingsUiState {
        return BodyProfileSettingsUiState(
            bodyProfileResponse = response,
            onOnboardingComplete = { info: OnboardingInfo ->
                networkRepo.onOnboardingComplete(info)
            },
        )
    }
}
