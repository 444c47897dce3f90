package io.garriren.sleepwatch

import android.app.Application
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.di.components.modules.SharedPreferencesModule
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.stubs.keystore.AndroidKeyStoreStandIn
import io.garriren.sleepwatch.util.RealEncryptedSharedPref
import kotlinx.coroutines.runBlocking
import java.time.ZonedDateTime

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

/**
 * Where onboarding leaves a user: a new account on the backend stand-in, logged in (its tokens in the encrypted
 * preferences), and Realm's completion date. [waitFor] runs the app's work until its condition holds.
 */
fun logInAsOnboardedUser(app: Application, realmRepo: RealmRepoImpl, waitFor: (String, () -> Boolean) -> Unit): NetworkRepoImpl {
    val repo = networkRepoFor(app, realmRepo)
    waitFor("a device token") { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
    var created = false
    repo.logIn("user${System.nanoTime()}@example.org", "secret-1", LoginCase.Creation, { created = true }, {})
    waitFor("the account") { created }
    runBlocking { realmRepo.setOnboardingCompletedDate(ZonedDateTime.now()) }
    return repo
}
