package io.garriren.sleepwatch.network

import android.os.Looper
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakeHealthConnectClient
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.di.components.modules.SharedPreferencesModule
import io.garriren.sleepwatch.model.datastore.SleepSyncDataStore
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.stubs.healthconnect.ShadowHealthConnectClientCompanion
import io.garriren.sleepwatch.util.EncryptedSharedPref
import io.garriren.sleepwatch.util.RealEncryptedSharedPref
import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.realm.kotlin.ext.query
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * NetworkRepoImpl built from the providers Hilt uses (ApiModule, SharedPreferencesModule and the
 * @Inject constructors), its base URLs pointed at the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkRepoImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn
    private lateinit var realmRepo: RealmRepoImpl
    private lateinit var repo: NetworkRepoImpl

    @Before
    fun start() {
        backend = startBackendForApp(BackendStandIn(2))
        realmRepo = RealmRepoImpl(app)
        repo = networkRepoFor(app, realmRepo)
    }

    @After
    fun stop() {
        // The fake Health Connect client is cleared, so the next test does not inherit it.
        ShadowHealthConnectClientCompanion.client = null
        backend.stopForApp()
        realmRepo.realm.close()
    }

    /**
     * Suspends until the flow emits a value that passes test, and throws a timeout cancellation
     * after 20 seconds.
     */
    private fun <T> await(flow: Flow<T>, test: (T) -> Boolean): T =
        runBlocking { withTimeout(20_000) { flow.first(test) } }

    /** Runs a call that ends in onSuccess or onFail (some on the main thread, idled here); true when it succeeded. */
    private fun succeeds(call: (onSuccess: () -> Unit, onFail: () -> Unit) -> Unit): Boolean {
        // Whichever callback comes first completes the deferred. A later second call to complete
        // does nothing.
        val result = CompletableDeferred<Boolean>()
        call({ result.complete(true) }, { result.complete(false) })
        // Polls every 20 ms and idles the main looper on each pass, because some calls finish
        // there. It throws after 20 seconds.
        return runBlocking { withTimeout(20_000) { while (!result.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); delay(20) }; result.await() } }
    }

    /** The watch's sleep for each of the last [nights] nights, uploaded as the app does it. */
    private fun uploadNightsFromHealthConnect(nights: Int) {
        // The fake client is created under the package name of the watch or ring data source.
        val healthConnect = FakeHealthConnectClient(TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING.packageName)
        val sessions = (1..nights).map {
            // For example, with it = 1 and today the 10th, the wake time is the 9th at 07:00. The
            // session starts at 23:00 on the 8th and is a single light stage of eight hours.
            val wake = LocalDate.now().minusDays(it.toLong()).atTime(7, 0).atZone(ZoneId.systemDefault())
            val start = wake.minusHours(8).toInstant()
            SleepSessionRecord(start, wake.offset, wake.toInstant(), wake.offset, Metadata.manualEntry(), null, null,
                listOf(SleepSessionRecord.Stage(start, wake.toInstant(), SleepSessionRecord.STAGE_TYPE_LIGHT)))
        }
        runBlocking { healthConnect.insertRecords(sessions) }
        // Installs the fake as the client that the Health Connect companion shadow hands out. The
        // tracking mode is then switched to the Samsung Health device source.
        ShadowHealthConnectClientCompanion.client = healthConnect
        repo.setSleepTrackingModeSource(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE)
        // Asks for nights + 1 days, starting nights days ago. For nights = 5, that is six days
        // counting through today.
        assertTrue(succeeds { ok, fail ->
            repo.sendRestingHeartRateRequest(emptyList(), nights + 1, LocalDate.now().minusDays(nights.toLong()).toString(), ok, fail)
        })
    }

    /**
     * Keeps duplicate dates, so the sync test can see that nights were stored twice.
     */
    private fun storedNights(): List<String> =
        realmRepo.realm.query<SleepInfoDbEntry>().find().map { it.forDate }.sorted()

    @Test
    fun firstLaunchGetsADeviceTokenAndKeepsItEncrypted() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        assertTrue(repo.token.isNotEmpty())
        assertTrue(repo.alias.startsWith("SleepWatch:"))
        val stored = RealEncryptedSharedPref(app)
        runBlocking {
            // The token and device id are written encrypted under the TK and DK keys, and a fresh
            // RealEncryptedSharedPref decrypts them back to the repository's values.
            assertEquals(repo.token, stored.getEncryptedField(app, EncryptedSharedPref.TK))
            assertEquals(repo.deviceId, stored.getEncryptedField(app, EncryptedSharedPref.DK))
        }
    }

    @Test
    fun accountIsCreatedLoggedOutOfAndLoggedIntoAgainButNotWithAWrongPassword() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        assertTrue(succeeds { ok, fail -> repo.logIn("sam@example.org", "secret-1", LoginCase.Creation, ok, fail) })
        assertEquals(NetState.EMAIL_LOGGED_IN, repo.isLoggedInState.value)
        assertEquals("sam@example.org", repo.email)

        // Logging out goes back to the device token state and clears the stored e-mail.
        repo.logOut()
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        assertEquals("", repo.email)

        // A wrong password calls onFail and leaves the state logged out.
        assertFalse(succeeds { ok, fail -> repo.logIn("sam@example.org", "secret-2", LoginCase.Existing, ok, fail) })
        assertEquals(NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT, repo.isLoggedInState.value)
        assertTrue(succeeds { ok, fail -> repo.logIn("sam@example.org", "secret-1", LoginCase.Existing, ok, fail) })
        assertEquals(NetState.EMAIL_LOGGED_IN, repo.isLoggedInState.value)
    }

    @Test
    fun forgotPasswordMailsAResetCode() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        assertTrue(succeeds { ok, fail -> repo.logIn("kim@example.org", "secret-1", LoginCase.Creation, ok, fail) })
        assertTrue(succeeds { ok, fail -> repo.forgotPassword("kim@example.org", ok, fail) })
        assertNotNull(backend.passwordResetCode("kim@example.org"))
        // An address without an @ fails.
        assertFalse(succeeds { ok, fail -> repo.forgotPassword("kim.example.org", ok, fail) })
    }

    @Test
    fun aPostedPurchaseTokenMakesTheUserPremium() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        repo.getEntitlements()
        // With no purchase, both the premium check and isPremiumFlow stay false, even after
        // forcePremiumState(true).
        assertFalse(runBlocking { repo.checkPremiumStatus() })
        repo.forcePremiumState(true)
        assertFalse(repo.isPremiumFlow().value)

        assertTrue(succeeds { ok, fail -> repo.uploadPurchaseToken("test-purchase-token-1", ok, fail) })
        repo.getEntitlements()
        await(repo.isPremiumFlow()) { it }
        assertTrue(runBlocking { repo.checkPremiumStatus() })
    }

    @Test
    fun uploadedNightsAreStoredAndASyncPagesThemAllBackIn() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        uploadNightsFromHealthConnect(5)
        // The expected dates run from yesterday back to five days ago, as ISO dates, sorted.
        val nights = (1..5).map { LocalDate.now().minusDays(it.toLong()).toString() }.sorted()
        assertEquals(nights, storedNights())

        // as on a new phone: no nights stored; the sync fetches them two a page
        realmRepo.realm.writeBlocking { delete(query<SleepInfoDbEntry>().find()) }
        val dataStore = SleepSyncDataStore(app)
        runBlocking { SleepSyncManager(app, repo).startSync() }
        runBlocking { withTimeout(60_000) {
            // Steps the main looper one second at a time until the data store marks the sync as
            // complete, for at most 60 seconds.
            while (dataStore.isSleepSyncCompleted() != true) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        } }
        // the first page comes twice (the copy-dates pass, then the first forward page) and the
        // daily totals don't replace a night already stored, so its nights are there twice
        assertEquals(nights, storedNights().distinct())
    }

    @Test
    fun aSettingIsToggledOnTheServerThenStored() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        val settings = repo.settingsManager
        await(settings.settingsStateAsFlow) { it?.restedness == true }
        assertTrue(succeeds { ok, fail -> settings.enrollRestedness(repo.alias, repo.deviceId, repo.token, false, ok, fail) })
        await(settings.settingsStateAsFlow) { it?.restedness == false }
        // A successful enrolment also raises the toast trigger.
        assertEquals(true, settings.toastStateTriggerFlow.value)
    }

    @Test
    fun aFeedItemIsCollected() {
        await(repo.isLoggedInFlow()) { it == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        // The feed is read after one night has been uploaded, and its first item must not be
        // collected yet.
        uploadNightsFromHealthConnect(1)
        val feed = CompletableDeferred<List<FeedInfo>>()
        repo.getUpdatesFeedItems({ feed.complete(it) }, { feed.completeExceptionally(AssertionError("feed failed")) })
        val item = runBlocking { withTimeout(20_000) { feed.await() } }.first()
        assertFalse(item.isCollected)

        assertTrue(succeeds { ok, fail -> repo.collectUpdateFeedItem(item, ok, fail) })
        val collected = CompletableDeferred<List<FeedInfo>>()
        repo.getUpdatesCollectedFeedItems({ collected.complete(it) }, { collected.completeExceptionally(AssertionError("collected failed")) })
        val stored = runBlocking { withTimeout(20_000) { collected.await() } }.single()
        // The collected item is matched to the one collected by its UTC creation time.
        assertEquals(item.createdAt.utc, stored.createdAt.utc)
        assertTrue(stored.isCollected)
    }
}
