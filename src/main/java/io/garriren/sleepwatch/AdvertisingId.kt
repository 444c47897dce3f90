/*
 * Looks up the advertising ID through Google Play services; any exception is logged and swallowed,
 * so callers get null instead.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient

fun getAdvertisingId(context: Context): String? {

    var id: String? = null

    try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        id = adInfo.id

    } catch (err: Exception) {
        Log.e("AID", "failed to get id", err)
    }

    return id

}
