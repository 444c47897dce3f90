/*
 * Runs a live sleep-tracking session: it starts, cancels and ends recording through
 * AudioRecordingManager and saves start and end times in vmStore. A session must last at least an
 * hour. endTracking then turns the end date into a SleepEditRHR, which is either queued offline in
 * realm or cached and sent with a heart-rate request. Alongside that, the recorder's PCM callback
 * fills a shared amplitude list. A main-thread handler drains that list once per frame into
 * scrolling bar heights. The expected call order is onStartTracking, then onEndTracking or
 * onCancelTracking, then endTracking; onCleared stops the bar loop.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.manager.AudioRecordingManager
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.network.SettingsManager
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LiveTrackingVM @Inject constructor(
  @ApplicationContext context: Context,
  val realm: RealmRepo,
  val networkRepo: NetworkRepo,
  val vmStore: VMNonPareceableStore,
  val audioRecordingManager: AudioRecordingManager,
  val sharedPreferences: SharedPreferences
) : ViewModel() {
  var state = mutableStateOf(LiveTrackingUiState())
  /**
   * Stays null until the settings flow collected in init emits its first value.
   */
  var appSettingsState = mutableStateOf<SettingsStateData?>(null)
  private val TAG = "LiveTrackingVM"
  private val SAMPLING_RATE_IN_HZ = 44100
  private val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
  private val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
  private val _sleepInProgress = MutableStateFlow(false)
  val sleepInProgress: StateFlow<Boolean> = _sleepInProgress
  var showMinDurationAlert = mutableStateOf(false)
  /**
   * 3600 seconds, so one hour; compared in checkForMinimumSessionDuration.
   */
  private val minimumDuration = 60L * 60L

  private val BUFFER_SIZE_FACTOR = 2
  private val BUFFER_SIZE = AudioRecord.getMinBufferSize(
    SAMPLING_RATE_IN_HZ, CHANNEL_CONFIG,
    AUDIO_FORMAT
  ) * BUFFER_SIZE_FACTOR

  val barHeights = mutableStateOf<List<Dp>>(listOf())
  private val refreshRate = 60
  private val handler = Handler(Looper.getMainLooper())
  private val sampleRate = 16000 // Number of samples per second
  /**
   * Integer division: 16000 / 60 = 266 samples drained per tick at most.
   */
  private val samplePerFrame = sampleRate / refreshRate
  private var barCount: Int? = null;
  private var barRange: Float? = null
  private var batchSize: Int? = null
  private var animating = false
  /**
   * Written by the recorder callback and read by the main-thread handler, so both sides lock on
   * this list.
   */
  private val amplitudes = mutableListOf<Int>()
  /**
   * Main-thread copy of one frame, so the peak is found outside the lock.
   */
  private val nextBatch = mutableListOf<Int>()
  /**
   * Only ever grows, holding the loudest peak seen so far; every bar is scaled against it.
   */
  var scalingFactor = 0f
    private set
  private var mediaRecorder: MediaRecorder? = null
  private var sleepStart: LocalDateTime? = null
  private var sleepEnd: LocalDateTime? = null
  private var complete = false
  private var settingsManager: SettingsManager = networkRepo.settingsManager

  companion object {
    private val recordingInProgress = AtomicBoolean(false)
  }

  /**
   * Collects for the view model's lifetime; viewModelScope ends the collection when the view model
   * is cleared.
   */
  init {
    viewModelScope.launch {
      settingsManager.settingsStateAsFlow.collect {
        Log.d("Info", "settings received ${it.toString()}")
        appSettingsState.value = it
      }
    }
  }

  /**
   * Acts only when the static interrupted flag is set; the restart runs on an IO scope not tied to
   * this view model.
   */
  fun checkForInterruption() {
    if (AudioRecordingManager.sessionInterrupted) {
      CoroutineScope(Dispatchers.IO).launch {
        Log.i(TAG, "Trying to start recording again from an interruption.")
        audioRecordingManager.start()
      }
    }
  }

  fun setBarCount(bars: Int, minBarHeight: Dp, maxBarHeight: Dp) {
    // The guard means only the first call sets up the delegate and the loop; later calls, for
    // example from recomposition, change nothing, including the bar sizes.
    if (!animating) {
      animating = true
      batchSize = samplePerFrame / bars / 2
      barRange = (maxBarHeight - minBarHeight).value
      barCount = bars
      // Samples from the recorder, as 16-bit magnitudes
      audioRecordingManager.pcmDataDelegate = { pcm ->
        synchronized(amplitudes) { pcm.forEach { amplitudes.add((abs(it) * Short.MAX_VALUE).toInt()) } }
      }
      // Delay is 1000 / 60 = 16 ms, one frame at refreshRate. Each frame's samples give one new bar
      // (its peak, scaled by the loudest peak so far); the bars scroll and keep barCount.
      handler.postDelayed(object : Runnable {
        override fun run() {
          synchronized(amplitudes) {
            nextBatch.clear()
            // Clearing the subList view removes those samples from amplitudes, so the next tick
            // starts at the following samples; any extra samples wait for later ticks.
            val frame = amplitudes.subList(0, minOf(samplePerFrame, amplitudes.size))
            nextBatch.addAll(frame)
            frame.clear()
          }
          // An empty frame adds no bar and leaves the heights unchanged.
          nextBatch.maxOrNull()?.let { peak ->
            scalingFactor = maxOf(scalingFactor, peak.toFloat())
            // Example: min 4dp and max 44dp give a range of 40; a peak of 8000 against a
            // scalingFactor of 16000 gives 4 + 40 × 0.5 = 24dp, and the loudest peak gives the
            // full 44dp.
            val height = minBarHeight + (barRange!! * (if (scalingFactor > 0f) peak / scalingFactor else 0f)).dp
            // takeLast keeps only the newest barCount heights, so older bars drop off the front.
            barHeights.value = (barHeights.value + height).takeLast(barCount!!)
          }
          // Stops rescheduling once onCleared sets animating to false.
          if (animating) handler.postDelayed(this, 1000 / refreshRate.toLong())
        }
      }, 1000 / refreshRate.toLong())
    }
  }

  /**
   * Offline, the edit becomes a pending sleep entry; online, it is cached and a resting-heart-rate
   * request is sent. A refresh receipt is created first on both paths.
   */
  private fun completeTrackingSleepEdit(sleepEdit: SleepEditRHR, restednessResponse: RestednessResponseValues?) {
    Log.d("ANSWER RESTEDNESS" , restednessResponse.toString())

    // Not viewModelScope: the route pops this destination as tracking ends, which clears the view model
    if (networkRepo.isOffline()) {
      CoroutineScope(Dispatchers.IO).launch {
        networkRepo.createRefreshReceipt()
        delay(1500)
        realm.createPendingSleepInfoFromSleepEdit(sleepEdit, 0.0, restednessResponse, true)
      }
    } else {
      CoroutineScope(Dispatchers.IO).launch {
        networkRepo.createRefreshReceipt()
        realm.cacheEdit(sleepEdit, 0.0, restednessResponse)
        // The request window begins two days before today, formatted yyyy-MM-dd; the 4 is passed
        // through as given.
        val sleepEndMinusTwoDays = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        networkRepo.sendRestingHeartRateRequest(listOf(sleepEdit), 4, sleepEndMinusTwoDays)
      }
    }
  }

  /**
   * The start is recorded in the field, in vmStore and in the data store; each calls
   * LocalDateTime.now() separately, so the values can differ slightly.
   */
  fun onStartTracking() {
    Log.i("LiveTrackingVM", "Start Tracking")
    _sleepInProgress.value = true
    sleepStart = LocalDateTime.now()
    vmStore.putObject("startTrackingLocalDateTime", LocalDateTime.now())
    CoroutineScope(Dispatchers.IO).launch {
      audioRecordingManager.dataStore.setAudioRecordingSessionMainStart(LocalDateTime.now())
    }
    // setUp and start share one coroutine so start runs only after setUp; the data-store write
    // above runs independently of them.
    CoroutineScope(Dispatchers.IO).launch {
      audioRecordingManager.setUp()
      audioRecordingManager.start()
    }
  }

  /**
   * Checks whether the session has lasted at least [minimumDuration] seconds and shows the
   * minimum duration alert if it has not.
   */
  suspend fun checkForMinimumSessionDuration(): Boolean {
    val current = LocalDateTime.now()
    // mainStartDate can be null, for example after the process was recreated, so the persisted
    // start from onStartTracking is used instead.
    if (AudioRecordingManager.mainStartDate == null) {
      // fall back to the start date cached in the data store
      AudioRecordingManager.mainStartDate = audioRecordingManager.dataStore.getAudioRecordingSessionMainStart()
      Log.i(TAG, "mainStartDate is nil. Set to cached start date in data store: ${AudioRecordingManager.mainStartDate}.")
    }
    if (ChronoUnit.SECONDS.between(AudioRecordingManager.mainStartDate, current) >= minimumDuration) {
      showMinDurationAlert.value = false // turn off alert
      return true
    } else {
      showMinDurationAlert.value = true // turn on alert
      return false
    }
  }

  /**
   * Clearing both vmStore keys means a later endTracking finds no end date and sends no edit.
   */
  fun onCancelTracking() {
    _sleepInProgress.value = false
    sleepStart = null
    sleepEnd = null
    vmStore.putObject("startTrackingLocalDateTime", null)
    vmStore.putObject("endTrackingLocalDateTime", null)
    CoroutineScope(Dispatchers.IO).launch {
      audioRecordingManager.cancel()
    }
  }

  fun onEndTracking() {
    _sleepInProgress.value = false
    sleepEnd = LocalDateTime.now()
    vmStore.putObject("endTrackingLocalDateTime", LocalDateTime.now())
    // A session of an hour or more ends and keeps its recording; a shorter one is cancelled and
    // its alert flag is raised.
    CoroutineScope(Dispatchers.IO).launch {
      if (checkForMinimumSessionDuration()) {
        audioRecordingManager.end(false)
      } else {
        // session too short to keep
        audioRecordingManager.cancel()
      }
    }
  }

  suspend fun endTracking(restednessResponse: RestednessResponseValues?, callback: () -> Unit) {
      // Falls back to the end time stored in vmStore when this instance did not see onEndTracking.
      if (sleepEnd == null) {
        sleepEnd = vmStore.getObject("endTrackingLocalDateTime") as LocalDateTime?
      }
      sleepEnd?.let {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

        // The end date is used for both date fields, so the edit covers the day the session ended.
        val sleepEdit = SleepEditRHR(
          null, null, null, formatter.format(it),
          formatter.format(it), null, false, null, null, null
        )

        completeTrackingSleepEdit(sleepEdit, restednessResponse)
      }

    complete = true
    // The callback runs even when no end date was found, after being posted to the main looper and
    // launched on Main.
    handler.post {
      CoroutineScope(Dispatchers.Main).launch {
        callback()
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    animating = false
    // Detaches the delegate so the recorder stops filling this instance's amplitude list.
    audioRecordingManager.pcmDataDelegate = null
    Log.d("Bars", "On View Model Cleared")
  }
}
