package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Separate file name, so this store never shares a file with another.
 */
val Context.onboardTroubleshootDataStore: DataStore<Preferences> by preferencesDataStore(name = "OnboardTroubleshootDataStore")
