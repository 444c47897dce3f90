/*
 * Stores sleep-recording sessions in Realm and cuts short audio clips out of their full
 * recordings. Saving goes through createAudioSessionDbEntry, which converts a tree of data classes
 * into Realm entries inside one blocking write, using one helper per entry type; recording formats
 * are reused when an identical one is already stored. Extraction goes through
 * extractAudioClipsAndSaveToRealm: top snore segments come first, then the loudest sound bounds,
 * each processed in chunks of three through callbacks. Once every clip is done, the full
 * recordings are deleted and the audio of sessions beyond the newest 30 non-purged ones is purged.
 * Each extracted clip gets an AudioDataDbEntry, written onto the live version of its segment or
 * bound, that points at the clip file.
 */
package io.garriren.sleepwatch.model.manager

import android.content.Context
import android.util.Log

import io.garriren.sleepwatch.model.dataclass.AudioDataDataClass
import io.garriren.sleepwatch.model.dataclass.AudioRecordingSessionDataClass
import io.garriren.sleepwatch.model.dataclass.EpochDecibleDataClass
import io.garriren.sleepwatch.model.dataclass.LoudNoiseSpikeDetectionDataClass
import io.garriren.sleepwatch.model.dataclass.RecordingFormatDataClass
import io.garriren.sleepwatch.model.dataclass.SoundBoundDataClass
import io.garriren.sleepwatch.model.dataclass.TopSnoreSegmentDataClass
import io.garriren.sleepwatch.model.realmobjects.AudioDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.EpochDecibleDbEntry
import io.garriren.sleepwatch.model.realmobjects.LoudNoiseSpikeDetectionDbEntry
import io.garriren.sleepwatch.model.realmobjects.RecordingFormatDbEntry
import io.garriren.sleepwatch.model.realmobjects.SoundBoundDbEntry
import io.garriren.sleepwatch.model.realmobjects.TopSnoreSegmentDbEntry
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.util.toRealmInstant
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Every read goes through realm queries, whose results are frozen, so each write first resolves
 * objects with findLatest or copies them before changing them.
 */
class AudioSessionRealmManager(
    val context: Context,
    val realm: Realm
) {

    val TAG = "AudioSessionRealmManager"

    /**
     * Resolves clip and session-folder paths and deletes files and folders for the extraction and
     * purge steps.
     */
    val fileManager = AudioFileManager(context)

    /**
     * Realm sorts id as a string, so the result is sorted again by id parsed with toInt,
     * descending: ids "9" and "10" end up as 10 then 9. A non-numeric id makes toInt throw
     * NumberFormatException.
     */
    fun getAllAudioSessions(): Array<AudioRecordingSessionDbEntry> {
        val allVal = realm.query<AudioRecordingSessionDbEntry>()
            .sort("id")
            .find()
            .sortedByDescending { it.id.toInt() }
        return allVal.toTypedArray()
    }

    /**
     * A session matches when at least one of its detections has isPurged false, so a session with
     * no detections never matches. Results are ordered the same way as in getAllAudioSessions.
     */
    fun getAllNonpurgedAudioSessions(): Array<AudioRecordingSessionDbEntry> {
        val allVal = realm.query<AudioRecordingSessionDbEntry>("ANY loudNoiseSpikeDetection.isPurged == false")
            .sort("id")
            .find()
            .sortedByDescending { it.id.toInt() }
        return allVal.toTypedArray()
    }

    /**
     * Drops the time part and formats the date as yyyy-MM-dd, which is the form compared against
     * forDate.
     */
    fun getAudioSession(dateTime: LocalDateTime): AudioRecordingSessionDbEntry? {
        return getBestAudioSessionForDate(
            DateTimeFormatter.ofPattern("yyyy-MM-dd").format(dateTime)
        )
    }

    fun getAudioSessionFromForDate(forDate: String): AudioRecordingSessionDbEntry? {
        return getBestAudioSessionForDate(forDate)
    }

    /**
     * sortedBy is ascending, so lastOrNull picks the session with the largest totalDuration() for
     * that date. It returns null when no session has that forDate.
     */
    private fun getBestAudioSessionForDate(forDate: String): AudioRecordingSessionDbEntry? {
        val allVal = realm.query<AudioRecordingSessionDbEntry>("forDate == $0", forDate)
            .find().sortedBy { it.totalDuration() }
        return allVal.lastOrNull()
    }


    /**
     * Looks a session up by id; returns the first match or null, as a frozen object.
     */
    private fun getAudioSession(session: String): AudioRecordingSessionDbEntry? {
        return realm.query<AudioRecordingSessionDbEntry>("id == $0", session)
            .first().find()
    }

    private fun getLoudNoiseSpikeDetection(id: String): LoudNoiseSpikeDetectionDbEntry? {
        return realm.query<LoudNoiseSpikeDetectionDbEntry>("id == $0", id)
            .first().find()
    }

    /**
     * A new session takes id, forDate, start and end from dataClass. An existing one only has end
     * updated on its live copy, and the write returns without changes if findLatest gives null.
     * The new detections and segments are appended to the lists the entry already holds.
     */
    fun createAudioSessionDbEntry(dataClass: AudioRecordingSessionDataClass) {

        realm.writeBlocking {
            val existing = getAudioSession(dataClass.id)
            val latestArdsc = if (existing == null) {
                AudioRecordingSessionDbEntry().apply {
                    this.id = dataClass.id
                    this.forDate = dataClass.forDate
                    this.start = dataClass.start?.toRealmInstant()
                    this.end = dataClass.end?.toRealmInstant()
                }
            } else {
                findLatest(existing)?.apply {
                    this.end = dataClass.end?.toRealmInstant()
                }
            } ?: return@writeBlocking null

            // For a new session the object here stays unmanaged. The child lists filled below
            // reach the database only through the second copyToRealm with UpdatePolicy.ALL.
            copyToRealm(latestArdsc, UpdatePolicy.ALL)

            dataClass.loudNoiseSpikeDetection.forEach { lnsddc ->
                val lnsdc = createLoudNoiseSpikeDetectionDbEntry(this, lnsddc)
                latestArdsc.loudNoiseSpikeDetection.add(lnsdc)
            }

            dataClass.topSnoreSegments.forEach { tssdc ->
                val tsdc = createTopSnoreSegmentDbEntry(this, tssdc)
                latestArdsc.topSnoreSegments.add(tsdc)
            }

            copyToRealm(
                latestArdsc, UpdatePolicy.ALL
            )
        }
    }

    private fun createLoudNoiseSpikeDetectionDbEntry(
        mutableRealm: MutableRealm,
        dataClass: LoudNoiseSpikeDetectionDataClass
    ): LoudNoiseSpikeDetectionDbEntry {

        // The first copy writes the detection's scalar fields. Its children are attached
        // afterwards to this unmanaged object, and the final copyToRealm writes them too.
        val lsdc = LoudNoiseSpikeDetectionDbEntry().apply {
            this.id = dataClass.id
            this.forDate = dataClass.forDate
            this.start = dataClass.start?.toRealmInstant()
            this.end = dataClass.end?.toRealmInstant()
            this.isPurged = dataClass.isPurged
            this.detectMode = dataClass.detectMode
        }

        mutableRealm.copyToRealm(lsdc, UpdatePolicy.ALL)

        // The detection's recording audio is optional; its format is resolved inside
        // createAudioDataDbEntry.
        dataClass.audioData?.let { adddc ->
            lsdc.audioData = createAudioDataDbEntry(mutableRealm, adddc)
        }

        dataClass.soundBounds.forEach { sbdc ->
            val sdc = createSoundboundDbEntry(mutableRealm, sbdc)
            // Each bound is copied on its own here, and again as part of lsdc by the final copy.
            mutableRealm.copyToRealm(sdc, UpdatePolicy.ALL)
            lsdc.soundBounds.add(sdc)
        }

        dataClass.epochDbs.forEach { eddc ->
            val epc = createEpochDbEntry(mutableRealm, eddc)
            lsdc.epochDbs.add(epc)
        }

        mutableRealm.copyToRealm(lsdc, UpdatePolicy.ALL)

        // The returned object is unmanaged; the caller adds it to the session's list.
        return lsdc
    }

    private fun createEpochDbEntry(
        mutableRealm: MutableRealm,
        dataClass: EpochDecibleDataClass
    ): EpochDecibleDbEntry {
        // Creates an epoch row. The mutableRealm parameter is not read in this function.
        val epc = EpochDecibleDbEntry().apply {
            this.start = dataClass.start
            this.end = dataClass.end
            this.avgDb = dataClass.avgDb
        }

        // Counts are copied key by key and converted with toInt. Keys whose value is null are
        // skipped.
        epc.soundEventCounts.clear()
        dataClass.soundEventCounts.keys.forEach { key ->
            (dataClass.soundEventCounts[key])?.let {
                epc.soundEventCounts[key] = it.toInt()
            }
        }

        return epc
    }

    private fun createSoundboundDbEntry(
        mutableRealm: MutableRealm,
        dataClass: SoundBoundDataClass
    ): SoundBoundDbEntry {
        val sedc = SoundBoundDbEntry().apply {
            this.loudNoiseSpikeDetectionId = dataClass.loudNoiseSpikeDetectionId
            this.start = dataClass.start
            this.end = dataClass.end
            this.maxDb = dataClass.maxDb
            this.label = dataClass.label
            this.process = dataClass.process
            this.model = dataClass.model
            this.modelPrediction = dataClass.modelPrediction
            this.eventCount = dataClass.eventCount
            // modelInputURLs is converted to a RealmList so the entry can store it.
            this.modelInputURLs = dataClass.modelInputURLs.toRealmList()
        }

        dataClass.audioData?.let { adddc ->
            sedc.audioData = createAudioDataDbEntry(mutableRealm, adddc)
        }

        return sedc
    }

    private fun createTopSnoreSegmentDbEntry(
        mutableRealm: MutableRealm,
        dataClass: TopSnoreSegmentDataClass
    ): TopSnoreSegmentDbEntry {
        val tsdc = TopSnoreSegmentDbEntry().apply {
            this.id = dataClass.id
            this.start = dataClass.start
            this.end = dataClass.end
            this.snoreCount = dataClass.snoreCount
            this.predictionMean = dataClass.predictionMean
            this.subSessionIndex = dataClass.subSessionIndex
            // The segment always starts with an empty soundBounds list; bounds from the data class
            // are not carried over.
            this.soundBounds = realmListOf()
        }

        dataClass.audioData?.let { adddc ->
            tsdc.audioData = createAudioDataDbEntry(mutableRealm, adddc)
        }

        return tsdc
    }

    /**
     * Also used by the clip writers. The returned object is not copied here; it is stored through
     * whichever entry it is assigned to.
     */
    fun createAudioDataDbEntry(
        mutableRealm: MutableRealm,
        dataClass: AudioDataDataClass
    ): AudioDataDbEntry {
        val adddc = AudioDataDbEntry().apply {
            this.isPurged = dataClass.isPurged
            this.length = dataClass.length
            this.url = dataClass.url
        }

        val rfdc = createRecordingFormatDbEntry(mutableRealm, dataClass.recordingFormat)
        // A reused format is already managed, and copying it with UpdatePolicy.ALL leaves it as it
        // is; a new format is inserted here.
        mutableRealm.copyToRealm(rfdc, UpdatePolicy.ALL)
        adddc.recordingFormat = rfdc

        return adddc
    }

    private fun getRecordingFormat(dataClass: RecordingFormatDataClass): RecordingFormatDbEntry? {
        // A stored format is a match only when all five fields are equal. The result comes from
        // realm, so it is frozen until a write resolves it with findLatest.
        return realm.query<RecordingFormatDbEntry>(
            "sampleRate == $0 && format = $1 && isFloat == $2 && bit == $3 && channels == $4",
            dataClass.sampleRate,
            dataClass.format,
            dataClass.isFloat,
            dataClass.bit,
            dataClass.channels
        ).first().find()
    }

    private fun createRecordingFormatDbEntry(
        mutableRealm: MutableRealm,
        dataClass: RecordingFormatDataClass
    ): RecordingFormatDbEntry {

        // Reuse a matching stored format when one exists
        getRecordingFormat(dataClass)?.let { mutableRealm.findLatest(it) }?.let { return it }

        // No match was found, so a new unmanaged format is returned with the same five values.
        return RecordingFormatDbEntry().apply {
            this.sampleRate = dataClass.sampleRate
            this.format = dataClass.format
            this.isFloat = dataClass.isFloat
            this.bit = dataClass.bit
            this.channels = dataClass.channels
        }
    }

    fun extractAudioClipsAndSaveToRealm(sessionId: Int) {
        // The session is looked up by the string form of the numeric id.
        val audioSession = getAudioSession(sessionId.toString())
        if (audioSession != null) {
            Log.i(TAG, "Extracting Audio Clips for Session ${sessionId}")
            // Sets a start time on AudioExportManager that is shared rather than kept per
            // instance, so a later extraction overwrites it.
            AudioExportManager.extractStart = LocalDateTime.now()

            // The full audio files are only removed once all clips have been extracted.
            extractTopSnoreChainAndSaveToRealm(audioSession) {
                extractSoundBoundsAndSaveToRealm(audioSession, sessionId) {
                    deleteFullAudioFile(audioSession)
                    purgeAllAudioFromOlderSessions()
                }
            }
        } else {
            Log.e(TAG, "There were no session with id: ${sessionId}.")
        }
    }

    /**
     * Each recording file is removed inside the write. Its audioData is then flagged purged on the
     * latest version of the detection (the session passed in predates the clips written since).
     */
    fun deleteFullAudioFile(audioSession: AudioRecordingSessionDbEntry) {
        // Detections with no audioData or no url are skipped, and each remaining file gets its own
        // blocking write.
        audioSession.loudNoiseSpikeDetection.forEach { lnsdde ->
            lnsdde.audioData?.url?.let { url ->
                realm.writeBlocking {
                    fileManager.removeFile(url)
                    findLatest(lnsdde)?.audioData?.isPurged = true
                }
            }
        }
    }

    private fun extractTopSnoreChainAndSaveToRealm(
        audioSession: AudioRecordingSessionDbEntry,
        maxCount: Int = 50,
        completion: () -> Unit,
    ) {
        // Keeps the maxCount segments with the highest predictionMean, 50 by default.
        val topSnoreChain = audioSession
            .topSnoreSegments
            .sortedByDescending {
                it.predictionMean
            }
            .take(maxCount)

        // Counts finished chunks. With 7 segments the chunks hold 3, 3 and 1, so completion fires
        // when the counter reaches 3.
        var completedExtractionThreads = 0

        // Each chunk is extracted serially; completion fires once every chunk has finished.
        for (topSnoreSegment in topSnoreChain.chunked(3)) {
            // Every chunk is started from this loop without waiting for earlier chunks; only the
            // segments inside one chunk wait for each other.
            extractTopSnores(topSnoreSegment, audioSession){
                completedExtractionThreads++
                if (completedExtractionThreads >= topSnoreChain.chunked(3).count()) {
                    completion()
                }
            }
        }

        // With no segments, no chunk callback ever runs, so completion is called here directly.
        if (topSnoreChain.chunked(3).count() <= 0) {
            completion()
        }
    }

    private fun extractTopSnores(topSnoreSegments: List<TopSnoreSegmentDbEntry>, audioSession: AudioRecordingSessionDbEntry, completion: () -> Unit) {
        if (topSnoreSegments.isEmpty()) {
            completion()
            return
        }

        // Works on a copy: removes the head, extracts it, and recurses with the rest from the
        // clip's completion callback. The empty list ends the chain.
        val mutableSegments = topSnoreSegments.toMutableList()
        val topSnoreSegment = mutableSegments.removeAt(0)
        extractAudioClip(topSnoreSegment, audioSession) {
            extractTopSnores(mutableSegments, audioSession, completion)
        }
    }

    private fun extractSoundBoundsAndSaveToRealm(
        audioSession: AudioRecordingSessionDbEntry,
        sessionId: Int,
        maxCount: Int = 100,
        completion: () -> Unit,
    ) {
        // Gathers the sound bounds of every detection in the session into one array.
        var soundBounds = arrayOf<SoundBoundDbEntry>()

        audioSession.loudNoiseSpikeDetection.forEach { lnsdde ->
            soundBounds = soundBounds.plus(lnsdde.soundBounds)
        }

        // The loudest maxCount bounds
        val topSoundBounds = soundBounds.sortedByDescending {
            it.maxDb
        }.take(maxCount)

        var completedExtractionThreads = 0

        // Each chunk is extracted serially; completion fires once every chunk has finished.
        for (soundBound in topSoundBounds.chunked(3)) {
            extractSoundBounds(soundBound, sessionId){
                completedExtractionThreads++
                if (completedExtractionThreads >= topSoundBounds.chunked(3).count()) {
                    completion()
                }
            }
        }

        // An empty list yields no chunks and no callbacks, so completion is called directly.
        if (topSoundBounds.chunked(3).count() <= 0) {
            completion()
        }
    }

    /**
     * Same serial chain as extractTopSnores: one bound at a time, the next one started from the
     * previous clip's completion.
     */
    private fun extractSoundBounds(soundBounds: List<SoundBoundDbEntry>, sessionId: Int, completion: () -> Unit) {
        if (soundBounds.isEmpty()) {
            completion()
            return
        }

        val mutableSoundBounds = soundBounds.toMutableList()
        val soundBound = mutableSoundBounds.removeAt(0)
        extractAudioClip(soundBound, sessionId) {
            extractSoundBounds(mutableSoundBounds, sessionId, completion)
        }
    }

    private fun extractAudioClip(soundBound: SoundBoundDbEntry, sessionId: Int, completion: () -> Unit) {
        val lnsddeId = soundBound.loudNoiseSpikeDetectionId
        // A bound whose detection no longer exists reports completion and is skipped.
        val lnsdde = getLoudNoiseSpikeDetection(lnsddeId) ?: return completion()

        // With no recording url, completion is reported here and the let block below does not run.
        if (lnsdde.audioData?.url == null) completion()
        lnsdde.audioData?.url?.let { url ->
            val aeManager = AudioExportManager(context, url)
            val outputPath =
                fileManager.getAudioClipPath(sessionId, lnsdde.id, soundBound)

            // The bound's start and end are passed to the export as Int values, along with the
            // completion callback.
            aeManager.extractClipWithMedia3(
                outputPath,
                soundBound.start.toInt(),
                soundBound.end.toInt(),
                completion
            )

            Log.i(TAG, "output path: ${outputPath}")

            realm.writeBlocking {
                // Records the clip as unpurged, with length end minus start and the default
                // format.
                val addc = AudioDataDataClass(
                    false,
                    outputPath,
                    (soundBound.end - soundBound.start).toDouble(),
                    RecordingFormatDataClass.defaultFormat
                )

                // soundBound is a frozen query result: write to its live version
                findLatest(soundBound)?.let {
                    val dbe = createAudioDataDbEntry(this, addc)
                    it.audioData = dbe
                }
            }
        }
    }

    private fun extractAudioClip(
        topSnoreSegment: TopSnoreSegmentDbEntry,
        audioSession: AudioRecordingSessionDbEntry,
        completion: () -> Unit
    ) {
        // The session id is parsed as an Int for the clip path; a non-numeric id throws.
        val sessionId = audioSession.id.toInt()

        // subSessionIndex indexes the detections in start order. Detections with a null start sort
        // first.
        val sortedLnsdde = audioSession.loudNoiseSpikeDetection.toList().sortedBy {
            it.start
        }

        // An out-of-range subSessionIndex logs, reports completion and returns.
        if (!(topSnoreSegment.subSessionIndex < sortedLnsdde.size)) {
            Log.e(TAG, "Unable to find Session ${sessionId} - Subsession: ${topSnoreSegment.subSessionIndex}")
            completion()
            return
        }

        val lnsdde = sortedLnsdde[topSnoreSegment.subSessionIndex]

        // With no recording url, completion is reported here and no clip is made.
        if (lnsdde.audioData?.url == null) completion()
        lnsdde.audioData?.url?.let { url ->
            val aeManager = AudioExportManager(context, url)
            val outputPath =
                fileManager.getAudioClipPath(sessionId, lnsdde.id, topSnoreSegment)

            // Shifts both bounds back by the subsession's offset from the session start: seconds
            // between the two start times, times AudioRecordingManager.SampleRate. With a 120 s
            // offset and a sampleRate of 16000, 1,920,000 is subtracted. The Long product is
            // narrowed with toInt(). Index 0, or a null start on either side, uses the bounds
            // unchanged.
            if (topSnoreSegment.subSessionIndex > 0 && lnsdde.start != null && audioSession.start != null) {

                // Shift the segment bounds by the offset of this subsession from the session start.
                val adjadjTime = ChronoUnit.SECONDS.between(audioSession.start!!.toLocalDateTime(),
                    lnsdde.start!!.toLocalDateTime()) * AudioRecordingManager.SampleRate
                Log.i(TAG, "Adjusted Time: ${adjadjTime}")
                Log.i(TAG, "Adjusted Start: ${topSnoreSegment.start.toInt() - adjadjTime.toInt()}")
                Log.i(TAG, "Adjusted End: ${topSnoreSegment.end.toInt() - adjadjTime.toInt()}")


                aeManager.extractClipWithMedia3(
                    outputPath,
                    topSnoreSegment.start.toInt() - adjadjTime.toInt(),
                    topSnoreSegment.end.toInt() - adjadjTime.toInt(),
                    completion
                )
            } else {
                aeManager.extractClipWithMedia3(
                    outputPath,
                    topSnoreSegment.start.toInt(),
                    topSnoreSegment.end.toInt(),
                    completion
                )
            }

            Log.i(TAG, "output path: ${outputPath}")

            realm.writeBlocking {

                val addc = AudioDataDataClass(
                    false,
                    outputPath,
                    (topSnoreSegment.end - topSnoreSegment.start).toDouble(),
                    RecordingFormatDataClass.defaultFormat
                )

                // topSnoreSegment came from a frozen session, so the audio data is attached to its
                // live version; nothing is written if it no longer exists.
                val tssdc = findLatest(topSnoreSegment)
                tssdc?.let {
                    val dbe = createAudioDataDbEntry(this, addc)
                    it.audioData = dbe
                }
            }

        }
    }

    /**
     * Sessions are ordered by id descending, so takeLast picks the lowest ids. With 35 non-purged
     * sessions and the limit of 30, the 5 lowest-id sessions are purged.
     */
    private fun purgeAllAudioFromOlderSessions(audioSessionLimit: Int = 30) {
        val allSessions = getAllNonpurgedAudioSessions()
        if (allSessions.size > audioSessionLimit) {
            val numberOverLimit = (allSessions.size - audioSessionLimit)
            Log.i(TAG, "Total sessions (${allSessions.size}) more than the limit (${audioSessionLimit}).")
            Log.i(TAG, "Purging (${numberOverLimit}) session audio files.")

            val purgable = allSessions.toList().takeLast(numberOverLimit)
            for (purgableAudioSession in purgable) {
                Log.i(TAG, "Purging Audio Files in Session ${purgableAudioSession.id}")
                purgeAudioFilesFromAudioSession(purgableAudioSession)
            }
        } else {
            Log.i(TAG, "Total sessions (${allSessions.size}) less than the limit (${audioSessionLimit}). Do not purge.")
        }
    }

    private fun purgeAudioFilesFromAudioSession(audioSession: AudioRecordingSessionDbEntry) {
        val sessionId = audioSession.id.toInt()
        val folderPath = fileManager.getFolderPath(sessionId)
        Log.i(TAG, "Deleting folder path: ${folderPath}")
        realm.writeBlocking {
            // The session's whole clip folder is removed inside the write, before the purge flags
            // are set.
            fileManager.removeFolder(folderPath)

            audioSession.topSnoreSegments.forEach { tssdde ->
                val latestTop = realm.copyFromRealm(tssdde)
                latestTop.audioData?.let { addde ->
                    addde.isPurged = true
                }
                copyToRealm(latestTop, UpdatePolicy.ALL)
            }

            audioSession.loudNoiseSpikeDetection.forEach { lnsdde ->
                val latestSpike = lnsdde
                val latestVal = realm.copyFromRealm(latestSpike)

                // Flags the audio of every sound bound as purged. The detection's own audioData is
                // left unchanged here.
                latestVal.soundBounds.forEach { sbde ->
                    sbde.audioData?.let { addde ->
                        addde.isPurged = true
                    }
                }
                // After this, every detection in the session is purged, so
                // getAllNonpurgedAudioSessions no longer returns the session.
                latestVal.isPurged = true

                copyToRealm(latestVal, UpdatePolicy.ALL)
            }
        }
    }
}
