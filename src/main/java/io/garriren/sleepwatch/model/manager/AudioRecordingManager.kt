package io.garriren.sleepwatch.model.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import dagger.hilt.android.qualifiers.ApplicationContext

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.SleepWatchJNI
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.dataclass.AudioDataDataClass
import io.garriren.sleepwatch.model.dataclass.AudioRecordingSessionDataClass
import io.garriren.sleepwatch.model.dataclass.EpochDecibleDataClass
import io.garriren.sleepwatch.model.dataclass.LoudNoiseSpikeDetectionDataClass
import io.garriren.sleepwatch.model.dataclass.RecordingFormatDataClass
import io.garriren.sleepwatch.model.dataclass.SnoreChainDataClass
import io.garriren.sleepwatch.model.dataclass.SoundBoundDataClass
import io.garriren.sleepwatch.model.dataclass.TopSnoreSegmentDataClass
import io.garriren.sleepwatch.model.datastore.AudioRecordingDataStore
import io.garriren.sleepwatch.services.AudioRecordingService
import io.garriren.soundprocessinglibrary.SoundEventDataClass

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Drives audio recording sessions through the native recorder and stores their results
@Singleton
class AudioRecordingManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val network: NetworkRepoImpl,
    private val realmRepo: RealmRepo): RecordingManagerInterface {

    // Singleton Utility Functions & Settings
    companion object {
        private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        /**
         * Session state lives in the companion, so it is shared by every instance and cleared only
         * by resetState.
         */
        var mainStartDate : LocalDateTime? = null
        var startDate : LocalDateTime? = null
        var endDate : LocalDateTime? = null
        private var currentSession : Int? = null
        private var currentSubSession = 0
        private var currentFilePath : String? = null
        private var currentEncodeFilePath : String? = null
        var sessionInterrupted = false
        val SampleRate = 16000
        private var sleepWatchJNI : SleepWatchJNI = SleepWatchJNI()
        
        fun resetState() {
            currentSession = null
            currentSubSession = 0
            currentFilePath = null
            currentEncodeFilePath = null
            mainStartDate = null
            startDate = null
            endDate = null
            sessionInterrupted = false
            sleepWatchJNI = SleepWatchJNI()
        }
    }

    var interruptionDelegate : ((Boolean) -> Unit)? = null
    // Live samples for the tracking page's sound bars
    var pcmDataDelegate : ((FloatArray) -> Unit)? = null
    val audioFilePath get() = currentFilePath

    // file & storage management properties
    val dataStore = AudioRecordingDataStore(context)
    private val fileManager = AudioFileManager(context)
    private val soundMetricsSubmitManager = SoundMetricsSubmitManager(context,  network, realmRepo)

    // AAC Encoding Properties
    var audioEncodeManager : AudioEncodeManager? = null
    /**
     * Names the encoding coroutines; each launch below pairs it with encodingDispatcher.
     */
    var encodingContext = CoroutineName("AudioEncoding")
    // Single thread so encoder creation, encodes and ending run one at a time, in launch order
    private val encodingDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * resetState swaps in a new SleepWatchJNI, so the interruption callback is registered only
     * after the reset, on the instance that start() will use.
     */
    override suspend fun setUp() {
        // start service for this process
        try {
            val TAG = "AudioRecordingService"
            Log.i(TAG, "Start Service on Intent")
            val startIntent = Intent(context, AudioRecordingService::class.java)
            // A failure to start the service is only logged, and setup continues.
            context.startForegroundService(startIntent)
        } catch (e: Exception){
            Log.i("AudioRecordingService", e.toString())
        }

        // Perform state reset in case this process is reusing this manager.
        resetState()

        // Determine and store session id in storage
        val nextSession = dataStore.getAudioRecordingSessionCount()
        // The stored count is the id of this session. The stored value is then advanced so the
        // next setUp gets a new id.
        currentSession = nextSession
        // Update value in data store
        dataStore.setAudioRecordingSessionCount(nextSession!! + 1)

        // Setup Interruption handling -> when an interruption occurs, turn off recording, and notify the user.
        sleepWatchJNI.setInterruptionCallback(this::audioRecordingInterrupted)


    }

    override suspend fun start() {
        // Setup the stats for the start of recording
        sessionInterrupted = false

        // Create dates to measure how long a session lasts
        // If the mainStartDate is set already, this means that the recording
        // session was interrupted and didn't stop, so we are on session 2+
        if (mainStartDate == null) {
            // Making startDate equal mainStartDate marks this as the first sub-session for
            // saveSession.
            mainStartDate = LocalDateTime.now()
            startDate = mainStartDate
        } else {
            startDate = LocalDateTime.now()
        }

        // Setup the file of these recordings.
        currentFilePath = fileManager.getFilePath(currentSession!!, currentSubSession)
        // Paths depend on both session and sub-session, so each resumed sub-session writes
        // separate files.
        currentEncodeFilePath = fileManager.getEncodedFilePath(currentSession!!, currentSubSession)

        // Start the audio recording process
        sleepWatchJNI.initOboe(15, currentFilePath!!, SampleRate)
        // Setup AAC Encoding Manager
        CoroutineScope(encodingContext + encodingDispatcher).launch {
            // The encoder is created asynchronously. PCM buffers that arrive before it exists are
            // skipped by the null-safe call in the delegate.
            audioEncodeManager = AudioEncodeManager(1, 16000, currentEncodeFilePath!!)
        }

        // Setup & initialize C++ real-time PCM Delegate
        val encodingFun: (FloatArray) -> Unit = { pcm: FloatArray ->
            pcmDataDelegate?.invoke(pcm)
            CoroutineScope(encodingContext + encodingDispatcher).launch {
                // One coroutine is launched per PCM buffer delivered by the native side.
                audioEncodeManager?.encode(pcm)
            }
        }
        sleepWatchJNI.setPCMDataDelegate(encodingFun)

        sleepWatchJNI.startOboe()
    }

    override suspend fun end(isInterrupted: Boolean) {
        sessionInterrupted = isInterrupted
        // Stop the recording process
        sleepWatchJNI.stop()

        endDate = LocalDateTime.now()

        // End encoding
        CoroutineScope(encodingContext + encodingDispatcher).launch {
            audioEncodeManager?.endEncoding()
            audioEncodeManager = null
        }.join()
        // Add a slight delay, as endEncoding needs some time to complete.
        val delayTimeInMillis = TimeUnit.MILLISECONDS.toMillis(500)
        // Gives endEncoding time to finish before saveSession records the encoded file. The
        // encoder runs in its own coroutine, which is awaited above. The call is simply 500 ms.
        delay(delayTimeInMillis)

        // Begin the saving of the session
        // Data is loaded into Realm here
        saveSession(isInterrupted)

        // Update and/or handle interruption
        if (!isInterrupted) {
            try {
                val TAG = "AudioRecordingService"
                Log.i(TAG, "Stop Service on Intent")
                val stopIntent = Intent(context, AudioRecordingService::class.java)
                // The service is stopped only on a normal end. After an interruption it keeps
                // running so recording can resume.
                context.stopService(stopIntent)
            } catch (e: Exception) {
                Log.i("AudioRecordingService", e.toString())
            }
            // Reset sub-session for any future recordings for 2+ session recordings
            // This should reset the audio sub session to 0
            currentSubSession = 0
        } else {
            // This is an interrupted sub-session. Keeping mainStartDate and bumping the index
            // makes the next start() write to new files and shift its chains by its delay from the
            // main start.
            currentSubSession +=1
        }

    }

    /**
     * Stop must come before resetState, because resetState replaces sleepWatchJNI. Stopping
     * afterwards would hit the new instance, not the one recording. Nothing is saved on cancel.
     */
    override suspend fun cancel() {
        // cancel recording process, and remove anything relevant to the session

        // Stop the recording
        sleepWatchJNI.stop()
        CoroutineScope(encodingContext + encodingDispatcher).launch {
            audioEncodeManager?.endEncoding()
            audioEncodeManager = null
        }.join()
        // reset the state
        resetState()

        // stop the service as well
        try {
            val TAG = "AudioRecordingService"
            Log.i(TAG, "Stop Service on Intent")
            val stopIntent = Intent(context, AudioRecordingService::class.java)
            context.stopService(stopIntent)
        } catch (e: Exception){
            Log.i("AudioRecordingService", e.toString())
        }
        // Reset sub-session for any future recordings for 2+ session recordings
        currentSubSession = 0
    }

    override suspend fun getSoundEvents(): Array<SoundEventDataClass> {
        // A null result from native code becomes an empty array.
        return sleepWatchJNI.getSoundEvents() ?: arrayOf()
    }

    fun audioRecordingInterrupted() {
        Log.i("AudioRecordingManager","There was an audio recording interruption.")
        // End and save the current session as an interrupted sub-session
        CoroutineScope(Dispatchers.IO).launch {
            // The delegate and the notification fire only after the interrupted sub-session has
            // been stopped and saved. This runs on the IO dispatcher, off the native callback
            // thread.
            end(true)
            // Notify delegate of the interruption if delegate exists
            interruptionDelegate?.invoke(true)
            // Send the alert
            sendNotification()
        }
    }

    private fun sendNotification() {
        createNotificationChannel()

        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "Interruption")
            .setSmallIcon(R.drawable.sleepwatch_icon_android)
            .setContentTitle("Sleep Tracking Interrupted")
            .setContentText("Open SleepWatch to resume your sleep recording.")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

        // notificationId is a unique int for each notification that you must define
        // Check permission before posting notice.
        val permission = ActivityCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS")
        // Without POST_NOTIFICATIONS granted, no alert is shown and the interruption is only
        // reported through the delegate.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // The id is fixed, so a repeated interruption replaces the earlier notification
            // instead of adding another.
            notificationManager.notify(1002299, builder.build())
        }
    }

    private fun createNotificationChannel() {
        val name = "Interruption"
        val descriptionText = "Audio Recording Interruption"
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The channel id must match the id passed to NotificationCompat.Builder in
        // sendNotification. Re-creating an existing channel on every alert does not duplicate it.
        val channel = NotificationChannel(name, name, importance).apply {
            description = descriptionText
        }
        // Register the channel with the system
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    // Function that saves the obtained session data when called
    // note that this may be called when recording gets interrupted
    override suspend fun saveSession(isInterrupted: Boolean) {
        // After the process died mid-session only storage is left: setUp stored this session's id + 1
        currentSession = currentSession ?: (dataStore.getAudioRecordingSessionCount() - 1)
        // Gather data from C++ processes
        var epochList = sleepWatchJNI.getEpochs() ?: arrayOf()
        var soundEventList = sleepWatchJNI.getSoundEvents() ?: arrayOf()
        val snoreChains = sleepWatchJNI.getSnoreChains() ?: arrayOf()
        var snoreChainList = arrayOf<SnoreChainDataClass>()

        // If subsessions were processed, need to adjust the index values base on the start time.
        // If there was no interruption, main and start should be equal.
        if ((mainStartDate != startDate) && (mainStartDate != null) && (startDate != null)) {
            // Whole seconds only. Any fraction of a second between the two starts is dropped from
            // the offset.
            val numOfSeconds = ChronoUnit.SECONDS.between(mainStartDate,  startDate)
            // Snore chain positions are sample indexes, so the gap is converted to samples. For
            // example, a sub-session starting 90 s after the main start shifts every chain by 90 ×
            // 16000 = 1,440,000. The product fits in an Int only for gaps up to 134,217 seconds.
            val offset = (numOfSeconds * SampleRate).toInt()
            for (snoreChain in snoreChains) {

                // Shift the chain by the sub-session offset
                val newChain = SnoreChainDataClass(
                    start = snoreChain.start + offset,
                    end = snoreChain.end + offset,
                    snoreCount = snoreChain.snoreCount,
                    predictionMean = snoreChain.predictionMean
                )
                // Append to new list
                snoreChainList += newChain
            }
        } else {
            snoreChainList = snoreChains
        }
        // Create the data session
        val audioRecordingSessionDataClass = createAudioRecordingSession(soundEventList, epochList, snoreChainList)
        Log.i("SleepWatch JNI Snore Chain","Snore Chains: " + snoreChainList)
        // get access to the audio session realm
        val audioSessionRealm = realmRepo.audioSessionRealmManager
        // create an entry for the realm
        audioSessionRealm.createAudioSessionDbEntry(audioRecordingSessionDataClass)
        // if Complete the session, extract clips and save them
        if (!isInterrupted) {
            // Clips are extracted only when the whole session completes. Interrupted sub-sessions
            // get a database entry but no extraction, and no metrics are queued for them.
            audioSessionRealm.extractAudioClipsAndSaveToRealm(currentSession!!)
            // Queue the metrics for submission under the date the session is stored for
            soundMetricsSubmitManager.addToQueue(audioRecordingSessionDataClass.forDate)
        } // ELSE: Do Nothing, this section will not complete, and the session will resume with sub-Id + 1

    }


    private fun createAudioRecordingSession(
        soundEventList : Array<SoundEventDataClass>,
        epochList : Array<EpochDecibleDataClass>,
        snoreChains : Array<SnoreChainDataClass>
    ) : AudioRecordingSessionDataClass {

        val loudNoiseSpikeDetection = createLoudNoiseSpikeDetection(soundEvents = soundEventList, epochList)
        val topSnoreSegments = createTopSnoreDataClass(soundEvents = soundEventList, snores = snoreChains)
        return AudioRecordingSessionDataClass(
            id = currentSession.toString(),
            forDate = dateFormatter.format(endDate),
            start = startDate,
            end = endDate,
            loudNoiseSpikeDetection = listOf(loudNoiseSpikeDetection),
            topSnoreSegments = topSnoreSegments
        )
    }

    private fun createLoudNoiseSpikeDetection(
        soundEvents : Array<SoundEventDataClass>,
        epochList : Array<EpochDecibleDataClass>
    ) : LoudNoiseSpikeDetectionDataClass {
        val id = UUID.randomUUID().toString()
        // An empty map means every sound bound is stored with null audioData.
        val sounds = createSoundBoundDataClass(soundEvents, mapOf(), loudNoiseSpikeDetectionId = id)

        // Audio data is attached only if an encoded path was set by start(). Its length is the
        // whole seconds between startDate and endDate.
        val audioDataClass = currentEncodeFilePath?.let { createAudioDataClass(filePath = it, format = RecordingFormatDataClass.defaultFormat) }
        return LoudNoiseSpikeDetectionDataClass(
            id,
            dateFormatter.format(endDate),
            startDate,
            endDate,
            audioDataClass,
            false,
            0L,
            sounds,
            epochList.toList()
        )
    }

    private fun createSoundBoundDataClass(
        soundEvents : Array<SoundEventDataClass>,
        audioDataClasses: Map<SoundEventDataClass, AudioDataDataClass>,
        loudNoiseSpikeDetectionId : String
    ): List<SoundBoundDataClass> {
        return soundEvents.map {
            createSoundBoundDataClass(it, audioDataClasses[it], loudNoiseSpikeDetectionId)
        }
    }

    private fun createSoundBoundDataClass(
        soundEvent: SoundEventDataClass,
        audioDataClass: AudioDataDataClass?,
        loudNoiseSpikeDetectionId: String
    ) : SoundBoundDataClass {
        return SoundBoundDataClass(
            loudNoiseSpikeDetectionId = loudNoiseSpikeDetectionId,
            start = soundEvent.start,
            end = soundEvent.end,
            maxDb = soundEvent.maxDb,
            label = soundEvent.label,
            process = soundEvent.process,
            model = soundEvent.model,
            modelPrediction = soundEvent.modelPrediction,
            eventCount = soundEvent.eventCount,
            modelInputURLs = listOf(),
            audioData = audioDataClass
        )
    }

    private fun createAudioDataClass(filePath : String, format : RecordingFormatDataClass) : AudioDataDataClass {
            return AudioDataDataClass(
                isPurged = false,
                url = filePath,
                length = ChronoUnit.SECONDS.between(startDate, endDate).toDouble(),
                recordingFormat = format
            )
    }

    private fun createAudioDataClass(filePath : String, soundEvent: SoundEventDataClass, format : RecordingFormatDataClass) : AudioDataDataClass {
        return AudioDataDataClass(
            isPurged = false,
            url = filePath,
            length = ((soundEvent.end - soundEvent.start)/format.sampleRate).toDouble(),
            recordingFormat = format
        )
    }

    private fun createTopSnoreDataClass(
        soundEvents : Array<SoundEventDataClass>,
        snores : Array<SnoreChainDataClass>) : List<TopSnoreSegmentDataClass> {

        return snores.map { snore : SnoreChainDataClass ->
            val id = UUID.randomUUID().toString()
            // Top snore segments are stored without events or audio data.
            val events = listOf<SoundBoundDataClass>()
            // saveSession runs before end() changes currentSubSession, so this records the
            // sub-session that just ended.
            return@map TopSnoreSegmentDataClass(
                id = id,
                start = snore.start.toFloat(),
                end = snore.end.toFloat(),
                snoreCount = snore.snoreCount,
                predictionMean = snore.predictionMean,
                subSessionIndex = currentSubSession,
                audioData = null,
                soundBounds = events
            )
        }
    }



}
