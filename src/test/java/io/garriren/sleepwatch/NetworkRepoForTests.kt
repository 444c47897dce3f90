package io.garriren.sleepwatch

import android.app.Application
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.di.components.modules.SharedPreferencesModule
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
