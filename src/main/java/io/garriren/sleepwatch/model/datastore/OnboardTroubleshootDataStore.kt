/*
 * Stores onboarding and troubleshooting flags as booleans in their own Preferences DataStore,
 * separate from the audio recording data. Each flag has a private key, a getter that reads one
 * snapshot of the data, and a setter that writes that key in an atomic edit. The two permission
 * getters return null when nothing was written, so callers can tell an unrecorded state from a
 * denied one. The other getters default to false. The flags are independent, and the methods can
 * be called in any order.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps a single DataStore per process under this file name, which every
 * OnboardTroubleshootDataStore instance shares.
 */
val Context.onboardTroubleshootDataStore: DataStore<Preferences> by preferencesDataStore(name = "OnboardTroubleshootDataStore")

class OnboardTroubleshootDataStore(context: Context) {
    private val dataStore = context.onboardTroubleshootDataStore

    private val ONBOARDED_NEEDS_PERMISSION_CHECK = booleanPreferencesKey("OnboardedAndNeedsPermissionCheck")
    // An absent key reads as false, so the check counts as not needed until
    // setOnboardedAndPermissionCheck(true) has run.
    suspend fun getOnboardedAndPermissionCheck(): Boolean = dataStore.data.map { it[ONBOARDED_NEEDS_PERMISSION_CHECK] }.firstOrNull() ?: false
    suspend fun setOnboardedAndPermissionCheck(needsCheck: Boolean) { dataStore.edit { it[ONBOARDED_NEEDS_PERMISSION_CHECK] = needsCheck } }

    // These key strings name the stored entries; editing one would leave values saved under the
    // old string unread.
    private val ACTIVITY_RECOGNITION_PERMISSION_GRANTED = booleanPreferencesKey("AcitivtyRecgonitionGranted")
    // There is no default here: null means the result was never recorded, while false means it was
    // recorded as not granted.
    suspend fun getActivityRecognitionGranted(): Boolean? = dataStore.data.map { it[ACTIVITY_RECOGNITION_PERMISSION_GRANTED] }.firstOrNull()
    suspend fun setActivityRecognitionGranted(granted: Boolean) { dataStore.edit { it[ACTIVITY_RECOGNITION_PERMISSION_GRANTED] = granted } }

    private val HEALTH_CONNECT_PERMISSION_GRANTED = booleanPreferencesKey("HealthConnectPermiisionGranted")
    suspend fun getHealthConnectPermissionsGranted(): Boolean? = dataStore.data.map { it[HEALTH_CONNECT_PERMISSION_GRANTED] }.firstOrNull()
    suspend fun setHealthConnectPermissionsGranted(granted: Boolean) { dataStore.edit { it[HEALTH_CONNECT_PERMISSION_GRANTED] = granted } }

    private val HEALTH_CONNECT_HAS_DATA = booleanPreferencesKey("HealthConnectHasData")
    // A missing key reads as false, the same as an explicit false, until setHealthConnectHasData
    // is called.
    suspend fun getHealthConnectHasData(): Boolean = dataStore.data.map { it[HEALTH_CONNECT_HAS_DATA] }.firstOrNull() ?: false
    suspend fun setHealthConnectHasData(hasData: Boolean) { dataStore.edit { it[HEALTH_CONNECT_HAS_DATA] = hasData } }

    private val DONT_SHOW_AGAIN = booleanPreferencesKey("DONT_SHOW_AGAIN")
    // Defaults to false until setDontShowAgain stores a value.
    suspend fun getDontShowAgain(): Boolean = dataStore.data.map { it[DONT_SHOW_AGAIN] }.firstOrNull() ?: false
    suspend fun setDontShowAgain(dontShow: Boolean) { dataStore.edit { it[DONT_SHOW_AGAIN] = dontShow } }
}
