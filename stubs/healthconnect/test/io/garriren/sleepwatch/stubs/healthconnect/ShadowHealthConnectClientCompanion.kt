/*
 * Stand-in for the Health Connect provider, which these machines lack (under Robolectric the real
 * HealthConnectClient.getOrCreate throws and getSdkStatus answers SDK_UNAVAILABLE). A Robolectric shadow of
 * HealthConnectClient.Companion, named in robolectric.properties: while a run has set [client] (connect-testing's
 * FakeHealthConnectClient, holding the permissions granted and the records the run supplies), the app's own
 * getOrCreate/getSdkStatus calls receive it; otherwise the real code runs.
 */
package io.garriren.sleepwatch.stubs.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(HealthConnectClient.Companion::class, isInAndroidSdk = false)
class ShadowHealthConnectClientCompanion {
    @RealObject
    private lateinit var realCompanion: HealthConnectClient.Companion

    companion object {
        /** Set by a run before the app asks for Health Connect; cleared after it (shadows named in config aren't reset). */
        @JvmStatic
        var client: HealthConnectClient? = null
    }

    @Implementation
    fun getSdkStatus(context: Context, providerPackageName: String): Int =
        if (client != null) HealthConnectClient.SDK_AVAILABLE
        else reflector(CompanionReflector::class.java, realCompanion).getSdkStatus(context, providerPackageName)

    @Implementation
    fun getOrCreate(context: Context, providerPackageName: String): HealthConnectClient =
        client ?: reflector(CompanionReflector::class.java, realCompanion).getOrCreate(context, providerPackageName)

    @ForType(HealthConnectClient.Companion::class)
    interface CompanionReflector {
        @Direct
        fun getSdkStatus(context: Context, providerPackageName: String): Int

        @Direct
        fun getOrCreate(context: Context, providerPackageName: String): HealthConnectClient
    }
}
