package io.garriren.sleepwatch.track

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ncorti.slidetoact.SlideToActView
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.datastore.SoundMetricsSubmitDataStore
import io.garriren.sleepwatch.model.manager.AudioEncodeManager
import io.garriren.sleepwatch.model.manager.AudioRecordingManager
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.util.EncryptedSharedPref
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.components.audioPlayer.AudioSessionPlayer
import io.garriren.sleepwatch.view.components.audioPlayer.AudioSessionPlayerData
import io.garriren.sleepwatch.view.pages.track.LiveTrackingPage
import io.garriren.sleepwatch.view.pages.track.TrackPage
import io.garriren.sleepwatch.view.viewmodels.LiveTrackingVM
import io.realm.kotlin.ext.query
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.time.LocalDateTime
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * A night tracked from the Track page: the native stand-in reads a WAV written here (16 kHz, 16-bit mono, three
 * half-second bursts after 2 s of quiet = a snore chain, then a 3.5-second noise), the app records, saves and queues
 * the session.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingNightTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn
    private lateinit var realmRepo: RealmRepoImpl
    private lateinit var vm: LiveTrackingVM
    private lateinit var manager: AudioRecordingManager
    private val vmStore = ApiModule.provideViewModelObjectStore()
    private var clips by mutableStateOf<List<AudioSessionPlayerData>?>(null)

    /** Credentials kept in memory (the Android keystore behind the real one is not in Robolectric). */
    private class MemoryPref : EncryptedSharedPref {
        val fields = mutableMapOf<String, String>()
        override suspend fun getEncryptedField(context: Context, fieldName: String) = fields[fieldName]
        override suspend fun saveEncryptedField(context: Context, fieldName: String, fieldValue: String) {
            fields[fieldName] = fieldValue
        }
    }

    private fun writeWav(file: File, seconds: Int, loud: (Double) -> Boolean) {
        val rate = 16000
        val pcm = ByteBuffer.allocate(seconds * rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until seconds * rate) {
            val t = i.toDouble() / rate
            pcm.putShort((if (loud(t)) 16000 * sin(2 * PI * 200 * t) else 0.0).toInt().toShort())
        }
        RandomAccessFile(file, "rw").use { out ->
            val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            header.put("RIFF".toByteArray()).putInt(36 + pcm.capacity()).put("WAVEfmt ".toByteArray())
                .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(pcm.capacity())
            out.write(header.array())
            out.write(pcm.array())
        }
    }

    @Before
    fun setUp() {
        val wav = File(context.cacheDir, "night.wav")
        writeWav(wav, 10) { t -> (t % 1.0 >= 0.5 && t >= 2.0 && t < 5.0) || (t >= 6.0 && t < 9.5) }
        System.setProperty("sleepwatch.input.wav", wav.path)
        // Paced as a microphone is: the bars and the encoder take the samples as they come
        System.setProperty("sleepwatch.input.realtime", "true")
        AudioRecordingManager.resetState()
        backend = BackendStandIn().start(0)
        System.setProperty(ApiModule.BACKEND_URL_PROPERTY, backend.baseUrl())
        realmRepo = RealmRepoImpl(context)
        val client = ApiModule.provideOkHttpClient()
        val prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
        val network = NetworkRepoImpl(
            context, MemoryPref(), ApiModule.provideAuthRetrofit(client), ApiModule.provideBackendRetrofit(client),
            realmRepo, ApiModule.provideSettingsBackendRetrofit(client), ApiModule.provideKPIRetrofit(client),
            ApiModule.provideUpdatesFeedBackendRetrofit(client), prefs
        )
        manager = AudioRecordingManager(context, network, realmRepo)
        vm = LiveTrackingVM(context, realmRepo, network, vmStore, manager, prefs)
    }

    @After
    fun tearDown() {
        realmRepo.realm.close()
        backend.stop()
        System.clearProperty(ApiModule.BACKEND_URL_PROPERTY)
    }

    /** The Track page, then the live page once Start is tapped, wired as the track route wires them. */
    private fun showTrackPages() {
        compose.setContent {
            var live by remember { mutableStateOf(false) }
            if (clips != null) {
                AudioSessionPlayer(audioSegments = clips!!)
            } else if (!live) {
                TrackPage(context, onStartTracking = { vm.onStartTracking(); live = true }, onHideSheet = {},
                    showNeedsPermissionAlert = remember { mutableStateOf(false) })
            } else {
                LiveTrackingPage(LocalDateTime.now(), vm::setBarCount, vm.barHeights, vm.showMinDurationAlert,
                    vm::checkForMinimumSessionDuration, onEndTracking = { vm.onEndTracking() },
                    onCancelTracking = { vm.onCancelTracking(); live = false })
            }
        }
        drawScreen()
        compose.onNodeWithText("Start").performClick()
        waitFor { AudioRecordingManager.startDate != null && compose.activity.window.decorView.findSlider() != null }
    }

    /** Waits with the main looper's clock running (the bars' frames and the view model's work are posted to it). */
    private fun waitFor(cond: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        drawScreen()
        cond()
    }

    /** A frame drawn as the display would draw it (the live page learns its bar count while drawing). */
    private fun drawScreen() = compose.runOnUiThread {
        val root = compose.activity.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }

    /** What the user's slide does: the slider's completion. */
    private fun slideToFinish() {
        compose.runOnUiThread {
            val slider = compose.activity.window.decorView.findSlider()!!
            slider.onSlideCompleteListener!!.onSlideComplete(slider)
        }
    }

    private fun sessions() = realmRepo.realm.query<AudioRecordingSessionDbEntry>().find()

    /** A night of a day (the minimum is an hour), ending today, tracked on the whole input and finished. */
    private fun trackDayLongNight() {
        showTrackPages()
        waitFor { vm.barHeights.value.isNotEmpty() }
        // The whole input recorded
        waitFor { File(manager.audioFilePath!!).length() >= 9 * 32000 }
        // A night of a day (the minimum is an hour), ending today
        AudioRecordingManager.mainStartDate = LocalDateTime.now().minusDays(1)
        AudioRecordingManager.startDate = AudioRecordingManager.mainStartDate
        // The encoded recording as the device's media framework would read it
        File(File(manager.audioFilePath!!).parentFile, "encoded_recording_0.mp4").path.let {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(it), MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), ByteArray(0))
        }
        slideToFinish()
        waitFor { compose.onAllNodesWithText("Good Morning!").fetchSemanticsNodes().isNotEmpty() }
        waitFor { sessions().isNotEmpty() }
    }

    @Test
    fun nightIsStoredWithEpochsQueuedAndItsClipsPlay() {
        trackDayLongNight()
        val session = sessions().single()
        val forDate = java.time.LocalDate.now().toString()
        assertEquals(forDate, session.forDate)
        val detection = session.loudNoiseSpikeDetection.single()
        assertEquals(1, detection.epochDbs.size)
        assertTrue(detection.epochDbs[0].avgDb > 0f)
        assertEquals(listOf("kSnore", "kSnore", "kSnore", "kNoise"), detection.soundBounds.map { it.label })
        assertEquals(3, session.topSnoreSegments.single().snoreCount)
        // Queued under the date the session is stored for, where the metrics are looked up
        waitFor { runBlocking { SoundMetricsSubmitDataStore(context).getDateQueue() } == setOf(forDate) }

        // The session's clips in the snore player, once cut (the full recording is then deleted)
        waitFor { sessions().single().loudNoiseSpikeDetection.single().audioData?.isPurged == true }
        val stored = sessions().single()
        val audio = stored.topSnoreSegments.mapNotNull { it.audioData } + stored.loudNoiseSpikeDetection.flatMap { d -> d.soundBounds.mapNotNull { it.audioData } }
        // the top snore segment's clip and one per sound bound (the loudest hundred)
        assertEquals(1 + 4, audio.size)
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        clips = audio.map {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url), ShadowMediaPlayer.MediaInfo(1000, 0))
            AudioSessionPlayerData(stored.start!!.toLocalDateTime(), it.isPurged, it.url, it.length / 16000.0, "kSnore")
        }
        compose.onAllNodesWithContentDescription("Play Button")[0].performClick()
        compose.waitForIdle()
        assertTrue(players.last().isPlaying)
    }

    @Test
    fun trackedNightsUploadReachesTheBackendWithItsSnoreMetrics() {
        trackDayLongNight()
        val forDate = java.time.LocalDate.now().toString()
        waitFor { runBlocking { SoundMetricsSubmitDataStore(context).getDateQueue() } == setOf(forDate) }
        // Ended as the route's survey destination ends it once answered: the night's edit, then its upload
        runBlocking { vm.endTracking(null) {} }
        waitFor { backend.soundMetrics(forDate) != null }
        assertEquals(3, backend.soundMetrics(forDate)!!.getAsJsonArray("snoreEvents").size())
        // The save's last step, its clips cut and the recording purged: the realm stays open until it is through
        waitFor { sessions().single().loudNoiseSpikeDetection.single().audioData?.isPurged == true }
    }

    @Test
    fun nightEndedAfterTheProcessDiedIsSavedUnderItsSession() {
        // What outlives the process (the companion's state was lost): the count setUp advanced past this
        // session's id, and the main start
        runBlocking {
            manager.dataStore.setAudioRecordingSessionCount(8)
            manager.dataStore.setAudioRecordingSessionMainStart(LocalDateTime.now().minusHours(2))
        }
        vm.onEndTracking()
        waitFor { sessions().isNotEmpty() }
        assertEquals("7", sessions().single().id)
        // The save's last step: its metrics queued (the realm stays open until the save is through)
        waitFor { runBlocking { SoundMetricsSubmitDataStore(context).getDateQueue() }?.isNotEmpty() == true }
    }

    @Test
    fun encodedBuffersAreStampedWhereTheyStart() {
        val encoder = AudioEncodeManager(1, 16000, File(context.cacheDir, "stamps.mp4").path)
        // 1024 samples as 16-bit PCM: four of the codec's 512-byte buffers of 256 samples (16 ms)
        encoder.encode(FloatArray(1024))
        val last = AudioEncodeManager::class.java.getDeclaredField("outBuffInfo").apply { isAccessible = true }
            .get(encoder) as MediaCodec.BufferInfo
        assertEquals(48_000L, last.presentationTimeUs)
    }

    @Test
    fun offlineNightIsSavedPendingThoughTheLivePageIsPopped() {
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val store = ViewModelStore()
        val routeVm = ViewModelProvider(store, viewModelFactory { initializer { vm } })[LiveTrackingVM::class.java]
        vmStore.putObject("endTrackingLocalDateTime", LocalDateTime.now())
        runBlocking { routeVm.endTracking(null) {} }
        store.clear()
        val today = java.time.LocalDate.now().toString()
        waitFor { realmRepo.realm.query<SleepInfoDbEntry>("forDate == $0", today).first().find()?.pendingSleepEdit != null }
    }

    @Test
    fun nightUnderTheMinimumOffersKeepOrDelete() {
        showTrackPages()
        slideToFinish()
        waitFor { vm.showMinDurationAlert.value }
        compose.onNodeWithText("Session Too Short").assertExists()
        compose.onNodeWithText("Keep Tracking").performClick()
        compose.onNodeWithText("Session Too Short").assertDoesNotExist()
        slideToFinish()
        waitFor { vm.showMinDurationAlert.value }
        compose.onNodeWithText("Delete Tracking").performClick()
        compose.onNodeWithText("Start").assertExists()
        waitFor { AudioRecordingManager.mainStartDate == null }
        assertNull(sessions().firstOrNull())
    }
}

private fun android.view.View.findSlider(): SlideToActView? =
    this as? SlideToActView ?: (this as? android.view.ViewGroup)?.let { g ->
        (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findSlider() }
    }
