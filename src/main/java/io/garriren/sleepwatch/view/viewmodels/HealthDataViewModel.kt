/*
 * Builds resting heart rate CSV text for a chosen tracking-mode data source and exposes it as
 * LiveData. fetchHealthData starts a coroutine that calls getRhrCsvFilePlainTextString with the
 * Health Connect client and the Realm repository, then posts the first element of its result.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.garriren.sleepwatch.util.getRhrCsvFilePlainTextString
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.launch

class HealthDataViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val realmRepo: RealmRepo,
    val networkRepo: NetworkRepo,
    private val healthConnectClient: HealthConnectClient
) : ViewModel() {
    /**
     * Private mutable holder that has no value until the first fetch finishes; each later fetch
     * replaces it.
     */
    private val _csvContent = MutableLiveData<String>()
    val csvContent: LiveData<String> = _csvContent

    fun fetchHealthData(dataSource: TrackingModeDataSource) {
        // The window starts 86400 × 4 = 345600 seconds before now. viewModelScope cancels the
        // coroutine when the view model is cleared.
        viewModelScope.launch {
            // Covers the last four days
            val csv = getRhrCsvFilePlainTextString(
                healthConnectClient =  healthConnectClient,
                realmRepo =  realmRepo,
                dataSource =  dataSource,
                startTime =  Instant.now().minusSeconds(86400 * 4),
                endTime =  Instant.now(),
                context =  context
            )
            _csvContent.postValue(csv.first)
        }
    }
}
