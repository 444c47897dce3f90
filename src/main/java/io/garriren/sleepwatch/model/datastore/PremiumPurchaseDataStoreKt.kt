/*
 * Declares a preferences store on Context, backed by the file PremiumPurchaseDataStore and created
 * lazily by the delegate.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

val Context.premiumPurchaseDataStore: DataStore<Preferences> by preferencesDataStore("PremiumPurchaseDataStore")
