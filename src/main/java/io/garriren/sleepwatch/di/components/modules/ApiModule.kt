/*
 * Supplies app-wide singletons to Hilt: one OkHttpClient with 30-second timeouts, five Retrofit
 * service interfaces built on that shared client, interface-to-implementation bindings, an
 * in-memory object map and the application Context. Hilt creates the client before any service
 * because every Retrofit provider takes it as a parameter. Base URLs resolve through the getters
 * below when a provider first runs. The KPI service writes JSON without HTML escaping, and the
 * updates feed uses a fixed date pattern.
 */
package io.garriren.sleepwatch.di.components.modules

import android.content.Context

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.garriren.sleepwatch.model.manager.AudioRecordingManager
import io.garriren.sleepwatch.model.manager.RecordingManagerInterface
import io.garriren.sleepwatch.network.SleepSyncManager
import io.garriren.sleepwatch.network.SleepWatchAuth
import io.garriren.sleepwatch.network.SleepWatchBackend
import io.garriren.sleepwatch.network.SleepWatchKPIMetrics
import io.garriren.sleepwatch.network.SleepWatchSettings
import io.garriren.sleepwatch.network.SleepWatchUpdatesFeed
import io.garriren.sleepwatch.network.SyncManagerInterface
import io.garriren.sleepwatch.util.EncryptedSharedPref
import io.garriren.sleepwatch.util.RealEncryptedSharedPref

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    /**
     * Retrofit requires a base URL ending in "/", which each of these does. The values are read
     * only when each Retrofit singleton is built, so later changes have no effect. The system
     * property sleepwatch.backend.url (e.g. "http://127.0.0.1:8080/") points all three at one
     * host instead, the KPI one under "production/"; without it the hosts below are used.
     */
    const val BACKEND_URL_PROPERTY = "sleepwatch.backend.url"
    /**
     * These are getters rather than stored vals, so each read calls System.getProperty afresh
     * instead of capturing the value once at object initialisation.
     */
    private val AUTH_ENDPOINT get() = System.getProperty(BACKEND_URL_PROPERTY) ?: "https://auth.api.example/"
    private val BACKEND_ENDPOINT get() = System.getProperty(BACKEND_URL_PROPERTY) ?: "https://backend.api.example/"
    private val KPI_ENDPOINT get() = System.getProperty(BACKEND_URL_PROPERTY)?.let { it + "production/" } ?: "https://kpi.api.example/production/"


    private fun rebuildUrlInterceptor(chain: Interceptor.Chain): Response {
        val modifiedUrl = chain.request().url.newBuilder().build()

        val modifiedRequest = chain.request().newBuilder()
            .url(modifiedUrl)
            .build()

        return chain.proceed(modifiedRequest)
    }

    /**
     * The single client shared by every Retrofit provider here. callTimeout bounds the whole call,
     * including connecting, redirects and retries, while the read and connect limits each apply to
     * their own phase.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Hilt builds RealEncryptedSharedPref itself and returns it under the interface type, so
     * callers depend only on EncryptedSharedPref. The same pattern holds for the next two
     * providers.
     */
    @Provides
    @Singleton
    fun provideEncryptedSharedPref(realEncryptedSharedPref: RealEncryptedSharedPref): EncryptedSharedPref {
        return realEncryptedSharedPref
    }

    @Provides
    @Singleton
    fun provideSleepSyncManager(sleepSyncManager: SleepSyncManager): SyncManagerInterface {
        return sleepSyncManager
    }

    @Provides
    @Singleton
    fun provideAudioRecordingManager(audioRecordingManager: AudioRecordingManager): RecordingManagerInterface {
        return audioRecordingManager
    }

    @Provides
    @Singleton
    fun provideKPIRetrofit(client: OkHttpClient): SleepWatchKPIMetrics {
        val gson: Gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()

        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(KPI_ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(SleepWatchKPIMetrics::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthRetrofit(client: OkHttpClient): SleepWatchAuth {
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(AUTH_ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(SleepWatchAuth::class.java)
    }

    @Provides
    @Singleton
    fun provideBackendRetrofit(client: OkHttpClient): SleepWatchBackend {
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(BACKEND_ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(SleepWatchBackend::class.java)
    }


    /**
     * Same base URL as the backend service, but a separate Retrofit instance; both still share one
     * OkHttpClient and its connection pool.
     */
    @Provides
    @Singleton
    fun provideSettingsBackendRetrofit(client: OkHttpClient): SleepWatchSettings {
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(BACKEND_ENDPOINT)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(SleepWatchSettings::class.java)
    }

    /**
     * Date fields in this feed's JSON are parsed and written with the pattern "yyyy-MM-dd
     * HH:mm:ss". The pattern has no zone field, so a Date is read in the default time zone of the
     * running JVM.
     */
    @Provides
    @Singleton
    fun provideUpdatesFeedBackendRetrofit(client: OkHttpClient): SleepWatchUpdatesFeed {
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(BACKEND_ENDPOINT)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                )
            )
            .build()
        return retrofit.create(SleepWatchUpdatesFeed::class.java)
    }

    /**
     * Returns one app-wide key/value holder kept only in memory, so its contents are lost when the
     * process ends. Putting null stores a null entry, and getObject then returns null for both a
     * missing key and a stored null. Putting an existing key replaces the previous value.
     */
    @Provides
    @Singleton
    fun provideViewModelObjectStore(): VMNonPareceableStore {
        return object : VMNonPareceableStore{
            /**
             * mutableMapOf gives a LinkedHashMap with no locking, so callers on different threads
             * need their own coordination.
             */
            private val map: MutableMap<String, Any?> = mutableMapOf()
            override val transactionHelper = TransactionHelper()
            override fun getObject(key: String): Any? {
                return map[key]
            }
            override fun putObject(key: String, thing: Any?) {
                map[key] = thing
            }
        }
    }

    @Provides
    @Singleton
    fun provideContext(@ApplicationContext appContext: Context): Context {
        return appContext
    }
}
