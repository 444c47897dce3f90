/*
 * Persists one boolean flag in the premium purchase preferences store. The suspend getter reads a
 * single snapshot, and the setter writes it through an atomic edit.
 */
package io.garriren.sleepwatch.model.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class PremiumPurchaseDataStore(context: Context) {
    private val dataStore = context.premiumPurchaseDataStore

    private val HAS_FAILED_PURCHASE_TOKEN_UPLOAD = booleanPreferencesKey("hasFailedPurchaseTokenUpload")

    /**
     * Takes only the first emitted snapshot; an unset key or an empty flow yields false.
     */
    suspend fun getHasFailedPurchaseTokenUpload(): Boolean = dataStore.data.map { it[HAS_FAILED_PURCHASE_TOKEN_UPLOAD]}.firstOrNull() ?: false

    suspend fun setHasFailedPurchaseTokenUpload(hasFailed: Boolean) {
        dataStore.edit {
            it[HAS_FAILED_PURCHASE_TOKEN_UPLOAD] = hasFailed
        }
    }
}
