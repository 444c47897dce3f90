package io.garriren.sleepwatch

import android.app.Application
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.di.components.modules.SharedPreferencesModule
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.stubs.keystore.AndroidKeyStoreStandIn
import io.garriren.sleepwatch.util.RealEncryptedSharedPref

/** NetworkRepoImpl wired as ApiModule and SharedPreferencesModule provide it to the app, on the given Realm repository. */
fun networkRepoFor(app: Application, realmRepo: RealmRepoImpl): NetworkRepoImpl {
    val client = ApiModule.provideOkHttpClient()
    return NetworkRepoImpl(
        ApiModule.provideContext(app), ApiModule.provideEncryptedSharedPref(RealEncryptedSharedPref(app)),
        ApiModule.provideAuthRetrofit(client), ApiModule.provideBackendRetrofit(client), realmRepo,
        ApiModule.provideSettingsBackendRetrofit(client), ApiModule.provideKPIRetrofit(client),
        ApiModule.provideUpdatesFeedBackendRetrofit(client), SharedPreferencesModule.provideSharedPreferences(app)
    )
}

/**
 * The backend stand-in on a free port, the app's base URLs pointed at it (ApiModule.BACKEND_URL_PROPERTY) and the
 * Android keystore stand-in installed: what the app needs before NetworkRepoImpl or MainActivity starts.
 */
fun startBackendForApp(backend: BackendStandIn = BackendStandIn()): BackendStandIn =
    backend.start(0).also {
        System.setProperty(ApiModule.BACKEND_URL_PROPERTY, it.baseUrl())
        AndroidKeyStoreStandIn.install()
    }

/** Takes the app's base URLs off the stand-in and stops it. */
fun BackendStandIn.stopForApp() {
    System.clearProperty(ApiModule.BACKEND_URL_PROPERTY)
    stop()
}
