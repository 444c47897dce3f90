/*
 * Stores a set of insight-type strings in a Preferences DataStore. Callers add one type at a time
 * with setInsightType and read the whole set back with getInsightTypes.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

val Context.surveyVMDataStore: DataStore<Preferences> by preferencesDataStore("SurveyVMDataStore")

class SurveyVMDataStore(context: Context) {
    private val dataStore = context.surveyVMDataStore

    val Insight_Types = stringSetPreferencesKey("insightTypes")

    // Reads only the first emitted snapshot, and returns null when no insight type has been stored
    // yet.
    suspend fun getInsightTypes() =
        dataStore.data.map { it[Insight_Types] }.firstOrNull()

    suspend fun setInsightType(insightType: String) {
        dataStore.edit {
            // A missing key starts from an empty set, and adding a type already in the set leaves
            // it unchanged.
            var insights = it[Insight_Types] ?: setOf()
            insights = insights.plus(insightType)
            it[Insight_Types] = insights
        }
    }


}
