/*
 * Keeps a sleep entry and a date that it reads from a shared object store when constructed, and
 * mirrors the settings flow into Compose state. It also sends a sleep edit one of two ways, based
 * on whether the network repo reports being offline. Offline, the edit becomes a pending sleep
 * info record in realm. Online, the edit is cached in realm and a resting heart rate request is
 * sent.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class SheetEditVM @Inject constructor(
    val realm: RealmRepo,
    store: VMNonPareceableStore,
    val networkRepo: NetworkRepo
) : ViewModel() {

    /**
     * Both lookups use as?, so a missing key or an object of another type gives null instead of
     * throwing.
     */
    val sleepInfoDb: SleepInfoDbEntry? = store.getObject("sleep_score") as? SleepInfoDbEntry
    val currentDate: LocalDateTime? = store.getObject("current_date") as? LocalDateTime

    var appSettingsState: MutableState<SettingsStateData?> = mutableStateOf<SettingsStateData?>(null)
    private var settingsManager: SettingsManager = networkRepo.settingsManager

    /**
     * appSettingsState is null until the first emission, and each emission replaces it for as long
     * as viewModelScope stays active.
     */
    init {
        viewModelScope.launch {
            settingsManager.settingsStateAsFlow.collect {
                Log.d("Info", "settings received $it")
                appSettingsState.value = it
            }
        }
    }

    fun rhrWithSleepEdits(
        edit: SleepEditRHR,
        timeToFallAsleep: Double,
        restedResponse: RestednessResponseValues
    ) {
        // Both branches run inside a launched coroutine, so this method returns at once without
        // waiting for the work.
        if (networkRepo.isOffline()) {
            viewModelScope.launch {
                Log.d("PendingSleepEdit", "Create SleepEdit with timeZone ${edit.timezone}")
                networkRepo.createRefreshReceipt()

                // The pending record is written only after this 1500 ms suspension, which follows
                // the receipt call.
                delay(1500)
                realm.createPendingSleepInfoFromSleepEdit(
                    edit,
                    timeToFallAsleep,
                    restedResponse,
                    true
                )
            }

        } else {
            viewModelScope.launch {
                Log.d("AsleepAfterSleepEdit", "Create SleepEdit with timeZone ${edit.timezone}")
                // This is the date two days before today, in zero-padded year-month-day form.
                val otherDay = LocalDate.now().minusDays(2)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                networkRepo.createRefreshReceipt()
                // The edit is cached before the request is started, so the request always comes
                // after the cache call.
                realm.cacheEdit(edit, timeToFallAsleep, restedResponse)
                networkRepo.sendRestingHeartRateRequest(
                    listOf(edit),
                    4,
                    otherDay
                )
            }
        }
    }

}
