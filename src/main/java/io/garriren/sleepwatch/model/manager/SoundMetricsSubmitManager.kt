package io.garriren.sleepwatch.model.manager

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.datastore.SoundMetricsSubmitDataStore
import io.garriren.sleepwatch.model.insights.SnoreInsightModel
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.network.requests.SoundMetricRequest
import io.garriren.sleepwatch.network.requests.SoundMetricSnoreEvent
import io.garriren.sleepwatch.util.toLocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Manager handles queuing dates that are available for the user to submit to server.
 * Will upload these given dates' data as [SoundMetricRequest], with snore event times
 * given in seconds from the start of the session.
 * @see SoundMetricSnoreEvent
 */
@Singleton
class SoundMetricsSubmitManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val network: NetworkRepoImpl,
    private val realmRepo: RealmRepo
) {

    private val TAG = "SoundMetricsSubmitManager"

    /**
     * Every launch below starts a new scope with only this name, so it runs on the default
     * dispatcher. Separate launches, such as addToQueue followed by sendQueue, have no guaranteed
     * order.
     */
    val dataStoreCoroutine = CoroutineName("SoundMetricsSubmitDataStore")

    val dataStore = SoundMetricsSubmitDataStore(context)

    val audioSessionRealmManager = AudioSessionRealmManager(context, realmRepo.realm)

    /**
     * start sending items in queue stored in datastore
     * will try to send all things in store
     */
    fun sendQueue() {
        CoroutineScope(dataStoreCoroutine).launch {
            // A null queue sends nothing. Each date is posted separately.
            dataStore.getDateQueue()?.forEach {
                sendSoundMetric(it)
            }
        }
    }

    /**
     * add [forDate] to the datastore queue
     */
    fun addToQueue(forDate: String) {
        CoroutineScope(dataStoreCoroutine).launch {
            dataStore.setDateToQueue(forDate)
        }
    }

    /**
     * post the [SoundMetricRequest] for [forDate], removing the date from the queue on success
     */
    private fun sendSoundMetric(forDate: String) {
        val soundMetrics = getSoundMetrics(forDate)
        Log.i(TAG, "Posting Sound Metrics:\n$soundMetrics")
        network.postSoundMetrics(
            soundMetrics,
            {
                Log.i(TAG, "Successfully submitted Sound Metrics for: $forDate")
                //on success remove from queue
                CoroutineScope(dataStoreCoroutine).launch {
                    dataStore.removeDateFromQueue(forDate)
                }
            },
            {
                Log.i(
                    TAG,
                    "Failed in submitting Sound Metrics for: $forDate"
                )
            })
    }


    /**
     * builds [SoundMetricRequest] from the [AudioRecordingSessionDbEntry] available from
     * [AudioSessionRealmManager] in the parameterized date
     */
    private fun getSoundMetrics(forDate: String): SoundMetricRequest {
        val audioSession = audioSessionRealmManager.getAudioSessionFromForDate(forDate)

        // With no session for the date, a request with all metrics null is still posted. On
        // success that date leaves the queue.
        audioSession ?: return SoundMetricRequest(
            sound_date = forDate,
            presented_snore_metric = null,
            measured_snore_metric = null,
            presented_cough_metric = null,
            measured_cough_metric = null,
            snoreEvents = null
        )

        val snoreInsightModel = SnoreInsightModel(audioSession)

        val events = run {
            var out = arrayListOf<SoundMetricSnoreEvent>()

            // A session with no start time yields an empty events list, not null.
            val sessionStart = run {
                audioSession.start?.let { it1 -> it1.toLocalDateTime() }
            } ?: return@run out

            audioSession.loudNoiseSpikeDetection.forEach { spikeEntry ->
                val spikeStart = run {
                    spikeEntry.start?.let { it1 -> it1.toLocalDateTime() }
                } ?: return@forEach

                // Whole seconds from session start to spike start, truncated toward zero.
                val offset = sessionStart.until(spikeStart, ChronoUnit.SECONDS)
                // Only bounds labelled "kSnore" become events.
                spikeEntry.soundBounds.forEach { bounds ->
                    if (bounds.label != "kSnore") return@forEach

                    // bounds are sample positions at 16 kHz, converted to seconds
                    val start = offset + (bounds.start.toDouble() / 16000.0)
                    // For example, offset 120 s with bounds 8000..24000 gives an event from 120.5
                    // s to 121.5 s.
                    val end = offset + (bounds.end.toDouble() / 16000.0)
                    out.add(
                        SoundMetricSnoreEvent(
                            start = start.toFloat(),
                            end = end.toFloat(),
                            maxDb = bounds.maxDb,
                            modelPrediction = bounds.modelPrediction
                        )
                    )
                }
            }

            out
        }

        return SoundMetricRequest(
            sound_date = forDate,
            presented_snore_metric = snoreInsightModel.snorePerHour,
            measured_snore_metric = snoreInsightModel.measuredSnorePerHour,
            presented_cough_metric = null,
            measured_cough_metric = null,
            snoreEvents = events
        )
    }
}
