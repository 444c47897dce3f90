/*
 * Builds a CSV export of sleep and vital-sign data by reading several Health Connect record types
 * that come from one tracking source and pairing them with stored audio recording sessions.
 * getRhrCsvFilePlainTextString drives the flow: it calls each read function, gathers one audio
 * session per calendar day, passes everything to processRecords, and can also save the result as
 * rhr.csv. Each reader pages through Health Connect until no page token is left, returns an empty
 * list when the source does not sync that type, and returns what it has gathered when a read
 * fails. CancellationException is always rethrown. processRecords places the i-th item of every
 * list on CSV row i, so rows are aligned by position, not by time.
 */
package io.garriren.sleepwatch.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.manager.AudioSessionRealmManager
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns true only when the POST_NOTIFICATIONS runtime permission is currently granted to this
 * app's context. It only reads the permission state and never requests it.
 */
fun notificationsEnabled(context: Context): Boolean {
    val permission = Manifest.permission.POST_NOTIFICATIONS

    val result = ContextCompat.checkSelfPermission(context, permission)
    return result == PackageManager.PERMISSION_GRANTED
}



/**
 * Returns every sleep session that the given source wrote between startTime and endTime. The other
 * read functions below use the same guard, paging and error pattern, each keyed to its own sync
 * flag.
 */
suspend fun readSleepSessionRecordByTimeRange(
    healthConnectClient: HealthConnectClient,
    dataSource: TrackingModeDataSource?,
    startTime: Instant,
    endTime: Instant
    ): List<SleepSessionRecord> {
        var allRecords = mutableListOf<SleepSessionRecord>()
        try {
            Log.d("Record SleepSessionRecord", "Fetching records")
            // A null dataSource, or a false sync flag, returns an empty list before Health Connect
            // is called. Because of this check, dataSource is known to be non-null inside the loop
            // below.
            if (dataSource?.syncsSleep != true) return emptyList()
            var pageToken: String? = null
            // Each response carries one page of records plus a token for the next page. The loop
            // sends that token back until it is null, so the list collects every page in the order
            // it was received.
            do {
                // The dataOriginFilter keeps only records whose origin package is the source's
                // packageName, so data written by other apps in the same time range is left out.
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = SleepSessionRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),
                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,
                    )
                )
                allRecords.addAll(response.records)
                pageToken = response.pageToken
            } while (pageToken != null)
        }
        catch(e: Exception) {
            // A failure on any page keeps the pages already added, so the caller may get a partial
            // list instead of an exception. Cancellation is passed on.
            Log.d("Record SleepSessionRecord", "Error : " + e)
            if (e is CancellationException) throw e
        }
        Log.d("Record SleepSessionRecord", "Read allRecords: " + allRecords)
        return allRecords
    }

    /**
     * Heart rate reader. Unlike the other readers, it checks the sync flag outside the try block
     * and wraps each page read separately.
     */
    suspend fun readHeartRateRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<HeartRateRecord> {

        // A null or non-syncing source returns an empty list and sends no request.
        if (dataSource?.syncsHeartRate != true) return emptyList()
        var allRecords = mutableListOf<HeartRateRecord>()
        var pageToken: String? = null
        do {
            // The try is inside the loop, so a failure on page n ends the loop and returns pages 1
            // to n-1, not the remaining pages.
            try {
                val pageAllRecords = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = HeartRateRecord::class,
                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),

                        dataOriginFilter = setOfNotNull(
                            dataSource.packageName.let {
                                // packageName is passed directly to DataOrigin, so setOfNotNull
                                // gets one non-null element and the filter holds exactly one
                                // origin.
                                DataOrigin(
                                    it
                                )
                            }
                        ),
                        pageToken = pageToken,

                        )
                )

                allRecords.addAll(pageAllRecords.records)
                pageToken = pageAllRecords.pageToken
                Log.d("HRPAGINATION", "paginating records? TOKEN: " + pageToken)
            } catch (e: Exception) {
                Log.d("Record HR", e.toString())
                if (e is CancellationException) throw e
                // Any error other than cancellation returns the records gathered so far, which is
                // an empty list if the first page fails.
                return allRecords
            }

        } while (pageToken != null)
        try {
            Log.d("HRPAGINATION", allRecords.size.toString() + " " + "records")
            return allRecords
        } catch (e: Exception) {
            Log.d("Record HR", e.toString())
            if (e is CancellationException) throw e
        }
        return allRecords
    }

    /**
     * HRV (RMSSD) reader. The sync-flag check sits inside the try, so when the flag is off,
     * nothing is logged as an error and an empty list is returned.
     */
    suspend fun readHRVRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<HeartRateVariabilityRmssdRecord> {
        var allRecords = mutableListOf<HeartRateVariabilityRmssdRecord>()

        try {
            Log.d("Record HRV", "Fetching records")
            if (dataSource?.syncsHrvRmssd != true) return emptyList()
            var pageToken: String? = null
            do {
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = HeartRateVariabilityRmssdRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),
                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,
                    )
                )
                allRecords.addAll(response.records)
                pageToken = response.pageToken
            } while (pageToken != null)

        } catch (e: Exception) {
            Log.d("Record HRV", "Error fetching records: $e")
            if (e is CancellationException) throw e
        }

        return allRecords
    }

    /**
     * Respiratory rate reader. It is gated on syncsRespiratoryRate and uses the same paging loop,
     * so a failure on a later page still keeps the pages that were already read.
     */
    suspend fun readRespiratoryRateRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<RespiratoryRateRecord> {
        var allRecords = mutableListOf<RespiratoryRateRecord>()

        try {
            Log.d("Record RespiratoryRate", "Fetching records")
            if (dataSource?.syncsRespiratoryRate != true) return emptyList()
            var pageToken: String? = null
            do {
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = RespiratoryRateRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),

                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,

                        )
                )

                allRecords.addAll(response.records)
                pageToken = response.pageToken
            } while (pageToken != null)

        } catch (e: Exception) {
            Log.d("Record RespiratoryRate", "Error fetching records: $e")
            if (e is CancellationException) throw e
        }

        return allRecords
    }

    /**
     * Oxygen saturation reader, gated on syncsOxSat. Records come back as Health Connect returns
     * them, and processRecords later pairs them with other types by list position alone.
     */
    suspend fun readOxygenSaturationRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<OxygenSaturationRecord> {
        var allRecords = mutableListOf<OxygenSaturationRecord>()

        try {
            Log.d("Record OxygenSaturation", "Fetching records")
            if (dataSource?.syncsOxSat != true) return emptyList()
            var pageToken: String? = null
            do {
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = OxygenSaturationRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),

                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,
                    )
                )

                allRecords.addAll(response.records)
                pageToken = response.pageToken
            } while (pageToken != null)

        } catch (e: Exception) {
            Log.d("Record OxygenSaturation", "Error fetching records: $e")
            if (e is CancellationException) throw e
        }

        return allRecords
    }

    /**
     * Steps reader, gated on syncsSteps. Each returned record covers an interval with separate
     * start and end offsets, which processRecords formats independently.
     */
    suspend fun readStepsRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<StepsRecord> {
        val allRecords = mutableListOf<StepsRecord>()

        try {
            Log.d("Record Steps", "Fetching records")
            if (dataSource?.syncsSteps != true) return emptyList()
            var pageToken: String? = null
            do {
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = StepsRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),
                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,
                    )
                )
                allRecords.addAll(response.records)
                pageToken = response.pageToken
            } while (pageToken != null)

        } catch (e: Exception) {
            Log.d("Record Steps", "Error fetching records: $e")
            if (e is CancellationException) throw e
        }

        return allRecords
    }

    /**
     * Exercise session reader, gated on syncsExercise. The exerciseType codes in these records are
     * turned into names later by workoutActivityType.
     */
    suspend fun readExerciseSessionRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<ExerciseSessionRecord> {
        var allRecords = mutableListOf<ExerciseSessionRecord>()

        try {
            Log.d("Record ExerciseSession", "Fetching records")
            if (dataSource?.syncsExercise != true) return emptyList()
            var pageToken: String? = null
            do {
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = ExerciseSessionRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),

                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,

                        )
                )

                allRecords.addAll(response.records)
                pageToken = response.pageToken

            } while (pageToken != null)

        } catch (e: Exception) {
            Log.d("Record ExerciseSession", "Error fetching records: $e")
            if (e is CancellationException) throw e
        }

        return allRecords
    }

    /**
     * Total calories reader, gated on syncsTotalCalories. Errors and cancellation are handled the
     * same way as in the sleep reader.
     */
    suspend fun readTotalCaloriesRecordByTimeRange(
        healthConnectClient: HealthConnectClient,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant
    ): List<TotalCaloriesBurnedRecord> {
        var allRecords = mutableListOf<TotalCaloriesBurnedRecord>()

        try {
            Log.d("Record Total Calories Burned", "Fetching records")
            if (dataSource?.syncsTotalCalories != true) return emptyList()
            var pageToken: String? = null
            do {
                val response = healthConnectClient.readRecords(
                    ReadRecordsRequest(
                        recordType = TotalCaloriesBurnedRecord::class,

                        timeRangeFilter = TimeRangeFilter.between(
                            startTime,
                            endTime
                        ),

                        dataOriginFilter = setOf(
                            DataOrigin(dataSource.packageName)
                        ),
                        pageToken = pageToken,
                    )
                )


                allRecords.addAll(response.records)
                pageToken = response.pageToken
            } while (pageToken != null)

        } catch (e: Exception) {
            Log.d("Record Total Calories Burned", "Error fetching records: $e")
            if (e is CancellationException) throw e
        }

        return allRecords
    }


    /**
     * Gathers at most one audio session per calendar day between the two instants. The manager
     * chooses which session it returns for each day. Days with no session add nothing, so the list
     * is in day order and can be shorter than the number of days.
     */
    fun getAllBestAudioSessions(
        audioRealmManager: AudioSessionRealmManager,
        startTime: Instant,
        endTime: Instant,
    ) : List<AudioRecordingSessionDbEntry> {
        // Both instants are converted to local date-times in the device's default zone, so the day
        // boundaries follow the phone's current time zone.
        val startDateTime = LocalDateTime.ofInstant(startTime, ZoneId.systemDefault())
        val endDateTime = LocalDateTime.ofInstant(endTime, ZoneId.systemDefault())

        // DAYS.between counts whole 24-hour spans between the two local date-times. For example,
        // Monday 08:00 to Wednesday 09:00 gives 2.
        val days = ChronoUnit.DAYS.between(startDateTime, endDateTime)

        val allSessionList = mutableListOf<AudioRecordingSessionDbEntry>()
        // The range is inclusive, so a count of 2 queries three days, starting from startDateTime.
        // If end is before start, the count is negative, the range is empty, and the result is an
        // empty list.
        for (day in 0..days) {
            val currentDay = startDateTime.plusDays(day)
            // Each query passes startDateTime shifted by whole days, so it keeps the start's time
            // of day, such as 08:00 on every queried day.
            val currentBestSession = audioRealmManager.getAudioSession(currentDay)
            if (currentBestSession != null) {
                allSessionList += currentBestSession
            }
        }
        return allSessionList
    }



    /**
     * Builds the CSV text and returns it with two flags: whether any row was written, and whether
     * any health sample was present. It can also write the text to rhr.csv in the app's files
     * directory.
     */
    suspend fun getRhrCsvFilePlainTextString(
        healthConnectClient: HealthConnectClient,
        realmRepo: RealmRepo,
        dataSource: TrackingModeDataSource?,
        startTime: Instant,
        endTime: Instant,
        context: Context?
    ): Triple<String, Boolean, Boolean> {
        // The reads run one after another, because each suspend call finishes before the next
        // begins. A failing reader yields an empty or partial list, and the export goes on with
        // the other types.
        val sleepSessionRecords =
            readSleepSessionRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val heartRateRecords =
            readHeartRateRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val hrvRecords = readHRVRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val respiratoryRateRecords =
            readRespiratoryRateRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val oxygenSaturationRecords =
            readOxygenSaturationRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val stepsRecords = readStepsRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val exerciseSessionRecords =
            readExerciseSessionRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)
        val totalCaloriesBurnedRecords =
            readTotalCaloriesRecordByTimeRange(healthConnectClient, dataSource, startTime, endTime)


        // Audio sessions come from the realm repository, not Health Connect, so they are included
        // even when dataSource is null or syncs nothing.
        val allAudioRecordingSessions = getAllBestAudioSessions(
            realmRepo.audioSessionRealmManager,
            startTime,
            endTime
        )

        // The three values of the returned Triple are unpacked by position: CSV text, any-row
        // flag, and any-sample flag.
        val (rhrFileCSV, hasTotalRows, hasSampleRows) = processRecords(
            dataSource,
            sleepSessionRecords,
            heartRateRecords,
            hrvRecords,
            respiratoryRateRecords,
            oxygenSaturationRecords,
            stepsRecords,
            exerciseSessionRecords,
            totalCaloriesBurnedRecords,
            allAudioRecordingSessions
        )

        // With no context there is no files directory, so the file step is skipped and only the
        // string is returned.
        val path = context?.filesDir
        if (path != null) {
            Log.d("csv data", "writing to file")
            // Reader failures are caught, but errors from writing the file are not caught here and
            // reach the caller.
            writeCsvToFile(rhrFileCSV, "${path.absolutePath}/rhr.csv")
        }

        // The same CSV string is returned whether or not it was written to disk.
        return Triple(rhrFileCSV, hasTotalRows, hasSampleRows)
    }


    /**
     * Flattens every heart-rate record into single samples, keeping record order and then sample
     * order within each record. Each sample's time is formatted as "yyyy-MM-dd HH:mm:ss".
     */
    private fun getHRSamples(heartRateRecords: List<HeartRateRecord>): List<HeartRateSample> {

        val results = mutableListOf<HeartRateSample>()

        for (record in heartRateRecords) {
            // Each record gets its own formatter in that record's start offset, or UTC when none
            // is stored. For example, a sample at 10:00 UTC with an offset of +02:00 is written as
            // 12:00:00.
            val bpmTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                record.startZoneOffset ?: ZoneOffset.UTC
            )

            // beatsPerMinute is widened to Double, so the CSV later shows values such as "62.0".
            val samples = record.samples.map{HeartRateSample(it.beatsPerMinute.toDouble(), bpmTimeFormatter.format(it.time))}
            results.addAll(samples)
        }
        return results
    }

    /**
     * Flattens the stages of every sleep session into SleepSample rows that hold a stage name plus
     * formatted start and end times.
     */
    private fun getSleepSamples(sleepSessionRecords: List<SleepSessionRecord>): List<SleepSample> {

        val results = mutableListOf<SleepSample>()

        for (record in sleepSessionRecords) {
            // A stage's start time is formatted in the session's start offset, and its end time in
            // the session's end offset. A session that crosses an offset change therefore shows
            // each end in its own local time.
            val sleepAnalysisStartTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                record.startZoneOffset ?: ZoneOffset.UTC
            )
            val sleepAnalysisEndTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                record.endZoneOffset ?: ZoneOffset.UTC
            )

            // Any stage code missing from this map falls back to "asleepUnknown" below. Several
            // codes share one name, so names cannot be mapped back to a single code.
            val sleepName = mapOf(
                0 to "asleepUnknown",
                1 to "awake",
                2 to "asleepUnknown",
                3 to "awakeOutOfBed",
                4 to "asleepLight",
                5 to "asleepDeep",
                6 to "asleepREM",
                7 to "awakeInBed")

            val samples = record.stages.map{SleepSample(
                sleepName[it.stage] ?: "asleepUnknown",
                sleepAnalysisStartTimeFormatter.format(it.startTime),
                sleepAnalysisEndTimeFormatter.format(it.endTime))}

            results.addAll(samples)
        }
        return results
    }


    /**
     * Turns an exercise type code into a workout name for the CSV. Any code not listed returns an
     * empty string, so that row's workout_activity_type cell stays blank.
     */
    private fun workoutActivityType(value: Int): String {
        // Some names appear under more than one code, such as "cycling", "rowing", "running" and
        // "swimming", so different codes can give the same CSV value.
        val dict = mapOf(
            2 to "badminton",
            4 to "baseball",
            5 to "basketball",
            8 to "cycling",
            9 to "cycling",
            10 to "bootCamp",
            11 to "boxing",
            13 to "calisthenics",
            14 to "cricket",
            16 to "dance",
            25 to "elliptical",
            26 to "exerciseClass",
            27 to "fencing",
            28 to "footballAmerican",
            29 to "footballAustralian",
            31 to "discSports",
            32 to "golf",
            33 to "guidedBreathing",
            34 to "gymnastics",
            35 to "handball",
            36 to "highIntensityIntervalTraining",
            37 to "hiking",
            38 to "hockey",
            39 to "skatingSports",
            44 to "martialArts",
            0 to "other",
            46 to "paddleSports",
            47 to "paraGliding",
            48 to "pilates",
            50 to "racquetball",
            51 to "climbing",
            52 to "hockey",
            53 to "rowing",
            54 to "rowing",
            55 to "rugby",
            56 to "running",
            57 to "running",
            58 to "sailing",
            59 to "underwaterDiving",
            60 to "skatingSports",
            61 to "downhillSkiing",
            62 to "snowboarding",
            63 to "snowshoeing",
            64 to "soccer",
            65 to "softball",
            66 to "squash",
            68 to "stairs",
            69 to "stairClimbing",
            70 to "traditionalStrengthTraining",
            71 to "flexibility",
            72 to "surfingSports",
            73 to "swimming",
            74 to "swimming",
            75 to "tableTennis",
            76 to "tennis",
            78 to "volleyball",
            79 to "walking",
            80 to "waterPolo",
            81 to "traditionalStrengthTraining",
            82 to "wheelchair",
            83 to "yoga")
        return dict[value] ?: ""
    }


    /**
     * Writes the CSV text to the given path and replaces any existing file.
     */
    fun writeCsvToFile(csvContent: String, fileName: String) {
        val file = File(fileName)

        // Missing parent directories are created first. When the path has no parent, this step is
        // skipped.
        file.parentFile?.mkdirs()

        // FileOutputStream truncates an existing file, and use closes the writer even if write
        // throws. Text is encoded with the platform default charset.
        OutputStreamWriter(FileOutputStream(file)).use { writer -> writer.write(csvContent) }
    }

    /**
     * Builds the CSV text from the fetched lists. Row i holds the i-th element of each list, and
     * each list fills only its own columns. Returns the text, whether any data row was written,
     * and whether any health sample was present.
     */
    fun processRecords(
        dataSource: TrackingModeDataSource?,
        sleepSessionRecords: List<SleepSessionRecord> = listOf(),
        heartRateRecords: List<HeartRateRecord> = listOf(),
        hrvRecords: List<HeartRateVariabilityRmssdRecord> = listOf(),
        respiratoryRateRecords: List<RespiratoryRateRecord> = listOf(),
        oxygenSaturationRecords: List<OxygenSaturationRecord> = listOf(),
        stepsRecords: List<StepsRecord> = listOf(),
        exerciseSessionRecords: List<ExerciseSessionRecord> = listOf(),
        totalCaloriesBurnedRecords: List<TotalCaloriesBurnedRecord> = listOf(),
        audioRecordingSessions: List<AudioRecordingSessionDbEntry> = listOf()
    ): Triple<String, Boolean, Boolean> {
        // Heart rate and sleep are counted by flattened samples, while the other types are counted
        // by whole records, and these counts set the number of rows.
        val hrSamples = getHRSamples(heartRateRecords)
        val sleepSamples = getSleepSamples(sleepSessionRecords)

        // maxCount sets how many data rows are written. For example, with 3 heart-rate samples, 1
        // steps record and 2 audio sessions, it is 3.
        val maxCount = listOf(
            hrSamples.size,
            sleepSamples.size,
            hrvRecords.size,
            respiratoryRateRecords.size,
            oxygenSaturationRecords.size,
            stepsRecords.size,
            exerciseSessionRecords.size,
            totalCaloriesBurnedRecords.size,
            audioRecordingSessions.size
        ).maxOrNull() ?: 0

        // This matches maxCount except that audio sessions are left out, so audio sessions alone
        // never make hasSampleRows true.
        val maxSampleCount = listOf(
            hrSamples.size,
            sleepSamples.size,
            hrvRecords.size,
            respiratoryRateRecords.size,
            oxygenSaturationRecords.size,
            stepsRecords.size,
            exerciseSessionRecords.size,
            totalCaloriesBurnedRecords.size
        ).maxOrNull() ?: 0


        // Header order sets column order. Columns that are given no index below stay empty in
        // every row.
        val headerRow = listOf(
            "bpm",
            "bpm_timestamp",
            "step_count",
            "step_start",
            "step_end",
            "active_cal",
            "active_start",
            "active_end",
            "basal_cal",
            "basal_start",
            "basal_end",
            "total_cal",
            "total_cal_start",
            "total_cal_end",
            "device_info",
            "device_start",
            "samsung_hrv_ms",
            "samsung_hrv_timestamp",
            "fitbit_hrv_ms",
            "fitbit_hrv_timestamp",
            "workout_activity_type",
            "workout_source",
            "workout_source_name",
            "workout_product_type",
            "workout_start",
            "workout_end",
            "workout_is_indoor",
            "workout_meta",
            "blood_ox",
            "blood_ox_timestamp",
            "resp_rate",
            "resp_rate_timestamp",
            "samsung_sleep_analysis",
            "samsung_sleep_analysis_start",
            "samsung_sleep_analysis_end",
            "fitbit_sleep_analysis",
            "fitbit_sleep_analysis_start",
            "fitbit_sleep_analysis_end",
            "audio_session_start",
            "audio_session_end"
        )


        // Indexes are found by name, so reordering headerRow keeps values in their matching
        // columns. A header name that is renamed without updating these lookups gives -1, and
        // writing to row[-1] throws.
        val bpmIndex = headerRow.indexOf("bpm")
        val bpmTimestampIndex = headerRow.indexOf("bpm_timestamp")
        val totalCalIndex = headerRow.indexOf("total_cal")
        val totalCalStartIndex = headerRow.indexOf("total_cal_start")
        val totalCalEndIndex = headerRow.indexOf("total_cal_end")
        val samsungHrvMsIndex = headerRow.indexOf("samsung_hrv_ms")
        val samsungHrvTimestampIndex = headerRow.indexOf("samsung_hrv_timestamp")
        val fitbitHrvMsIndex = headerRow.indexOf("fitbit_hrv_ms")
        val fitbitHrvTimestampIndex = headerRow.indexOf("fitbit_hrv_timestamp")
        val stepsCountIndex = headerRow.indexOf("step_count")
        val stepsStartIndex = headerRow.indexOf("step_start")
        val stepsEndIndex = headerRow.indexOf("step_end")
        val bloodOxygenLevelIndex = headerRow.indexOf("blood_ox")
        val bloodOxygenTimestampIndex = headerRow.indexOf("blood_ox_timestamp")
        val samsungSleepAnalysisIndex = headerRow.indexOf("samsung_sleep_analysis")
        val samsungSleepAnalysisStartIndex = headerRow.indexOf("samsung_sleep_analysis_start")
        val samsungSleepAnalysisEndIndex = headerRow.indexOf("samsung_sleep_analysis_end")
        val fitbitSleepAnalysisIndex = headerRow.indexOf("fitbit_sleep_analysis")
        val fitbitSleepAnalysisStartIndex = headerRow.indexOf("fitbit_sleep_analysis_start")
        val fitbitSleepAnalysisEndIndex = headerRow.indexOf("fitbit_sleep_analysis_end")
        val respiratoryRateIndex = headerRow.indexOf("resp_rate")
        val respiratoryRateTimestampIndex = headerRow.indexOf("resp_rate_timestamp")
        val workoutActivityTypeIndex = headerRow.indexOf("workout_activity_type")
        val workoutStartIndex = headerRow.indexOf("workout_start")
        val workoutEndIndex = headerRow.indexOf("workout_end")
        val workoutProductTypeIndex = headerRow.indexOf("workout_product_type")
        val workoutSourceIndex = headerRow.indexOf("workout_source")
        val audioSessionStartIndex = headerRow.indexOf("audio_session_start")
        val audioSessionEndIndex = headerRow.indexOf("audio_session_end")


        // The header is the first line, so the output is never empty even when there are no data
        // rows.
        val csv = mutableListOf<String>()
        csv.add(headerRow.joinToString(","))

        // This is the base formatter for steps, HRV and calories. It starts in UTC, and each use
        // swaps in the record's own offset through withZone.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneOffset.UTC)
            .withLocale(Locale.getDefault())

        // This is true when at least one health list, counted by samples or records, is non-empty.
        val hasSampleRows = maxSampleCount > 0
        // This becomes true once the loop writes a row, which happens exactly when maxCount is
        // above zero.
        var hasTotalRows = false

        // Continuing the example of 3 heart-rate samples, 1 steps record and 2 audio sessions: row
        // 0 has bpm, steps and audio; row 1 has bpm and audio; row 2 has bpm only.
        for (i in 0 until maxCount) {
            // Each row starts with one empty string per header column. A list that is shorter than
            // maxCount leaves its cells blank in the later rows.
            val row = MutableList(headerRow.size) { "" }

            // getOrNull returns null once i passes the end of a list, which is how shorter lists
            // are skipped.
            val currentHr = hrSamples.getOrNull(i)
            if (currentHr != null) {
                row[bpmIndex] = currentHr.bpm.toString()
                row[bpmTimestampIndex] = currentHr.bpmTimestamp;
            }

            // Steps records are used whole, one per row, with the count and both interval ends.
            val stepsRecord = stepsRecords.getOrNull(i)
            if (stepsRecord != null) {
                // The start and end of a steps interval are formatted in their own offsets, with
                // UTC used when an offset is missing.
                val stepsStartTimeFormatter = formatter.withZone(
                    stepsRecord.startZoneOffset ?: ZoneOffset.UTC)
                val stepsEndTimeFormatter = formatter.withZone(
                    stepsRecord.endZoneOffset ?: ZoneOffset.UTC)

                row[stepsCountIndex] = stepsRecord.count.toString()
                row[stepsStartIndex] = stepsStartTimeFormatter.format(stepsRecord.startTime)
                row[stepsEndIndex] = stepsEndTimeFormatter.format(stepsRecord.endTime)
            }

            val oxygenSaturationRecord = oxygenSaturationRecords.getOrNull(i)
            if (oxygenSaturationRecord != null) {
                val bloodOxygenTimestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                    oxygenSaturationRecord.zoneOffset ?: ZoneOffset.UTC)

                // The percentage's text form has its "%" stripped and is scaled to a fraction. For
                // example, "97.0%" becomes 97.0, then 0.97, written as "0.97". String.format
                // uses Locale.US, so the decimal separator is always a dot.
                row[bloodOxygenLevelIndex] = String.format(Locale.US, "%.2f", oxygenSaturationRecord.percentage.toString().replace("%", "").toDouble() * 0.01)
                row[bloodOxygenTimestampIndex] = bloodOxygenTimestampFormatter.format(oxygenSaturationRecord.time)
            }
            // Sleep stages go to the samsung_ or fitbit_ columns depending on the source. For any
            // other source, including null, the sleep samples are still counted in maxCount but no
            // sleep column is filled.
            if (dataSource == TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING) {
                val sleepSample = sleepSamples.getOrNull(i)
                if (sleepSample != null) {
                    row[samsungSleepAnalysisIndex] = sleepSample.sleepAnalysis
                    row[samsungSleepAnalysisStartIndex] = sleepSample.sleepAnalysisStart
                    row[samsungSleepAnalysisEndIndex] = sleepSample.sleepAnalysisEnd
                }
            } else if (dataSource == TrackingModeDataSource.GOOGLE_FITBIT_OR_PIXEL_WATCH) {
                val sleepSample = sleepSamples.getOrNull(i)
                if (sleepSample != null) {
                    row[fitbitSleepAnalysisIndex] = sleepSample.sleepAnalysis
                    row[fitbitSleepAnalysisStartIndex] = sleepSample.sleepAnalysisStart
                    row[fitbitSleepAnalysisEndIndex] = sleepSample.sleepAnalysisEnd
                }
            }

            // The rate is written as the Double's own text form, and its timestamp uses the
            // record's offset or UTC.
            val respiratoryRateRecord = respiratoryRateRecords.getOrNull(i)
            if (respiratoryRateRecord != null) {
                val respiratoryRateTimestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                    respiratoryRateRecord.zoneOffset ?: ZoneOffset.UTC)

                row[respiratoryRateIndex] = respiratoryRateRecord.rate.toString().replace("%", "")
                row[respiratoryRateTimestampIndex] = respiratoryRateTimestampFormatter.format(respiratoryRateRecord.time)
            }

            // HRV is routed by source in the same way as sleep. Any other source leaves both HRV
            // column pairs empty.
            if (dataSource == TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING) {
                val hrv = hrvRecords.getOrNull(i)
                if (hrv != null) {
                    val hrvTimestampFormatter = formatter.withZone(hrv.zoneOffset ?: ZoneOffset.UTC)
                    row[samsungHrvMsIndex] = hrv.heartRateVariabilityMillis.toString()
                    row[samsungHrvTimestampIndex] = hrvTimestampFormatter.format(hrv.time)
                }
            } else if (dataSource == TrackingModeDataSource.GOOGLE_FITBIT_OR_PIXEL_WATCH) {
                val hrv = hrvRecords.getOrNull(i)
                if (hrv != null) {
                    val hrvTimestampFormatter = formatter.withZone(hrv.zoneOffset ?: ZoneOffset.UTC)
                    row[fitbitHrvMsIndex] = hrv.heartRateVariabilityMillis.toString()
                    row[fitbitHrvTimestampIndex] = hrvTimestampFormatter.format(hrv.time)
                }
            }

            // A workout fills its type, start, end, device model and origin package. The other
            // workout columns stay empty.
            val exerciseSessionRecord = exerciseSessionRecords.getOrNull(i)
            if (exerciseSessionRecord != null) {
                val workoutStartTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                    exerciseSessionRecord.startZoneOffset ?: ZoneOffset.UTC)
                val workoutEndTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(
                    exerciseSessionRecord.endZoneOffset ?: ZoneOffset.UTC)

                // Codes that workoutActivityType does not know give an empty cell.
                row[workoutActivityTypeIndex] = workoutActivityType(exerciseSessionRecord.exerciseType)
                row[workoutStartIndex] = workoutStartTimeFormatter.format(exerciseSessionRecord.startTime)
                row[workoutEndIndex] = workoutEndTimeFormatter.format(exerciseSessionRecord.endTime)
                // When the metadata has no device, or the device has no model,
                // workout_product_type is blank.
                val productType = exerciseSessionRecord?.metadata?.device?.model ?: ""
                row[workoutProductTypeIndex] = productType
                val source = exerciseSessionRecord?.metadata?.dataOrigin?.packageName ?: ""
                row[workoutSourceIndex] = source
            }

            // Calories use the formatter derived from the shared one, with start and end in their
            // own offsets.
            val totalCaloriesBurnedRecord = totalCaloriesBurnedRecords.getOrNull(i)
            if (totalCaloriesBurnedRecord != null) {
                val totalCaloriesStartTimeFormatter = formatter.withZone(
                    totalCaloriesBurnedRecord.startZoneOffset ?: ZoneOffset.UTC)
                val totalCaloriesEndTimeFormatter = formatter.withZone(
                    totalCaloriesBurnedRecord.endZoneOffset ?: ZoneOffset.UTC)

                // Energy is written in calories, not kilocalories, as a Double's text form.
                row[totalCalIndex] = totalCaloriesBurnedRecord.energy.inCalories.toString()
                row[totalCalStartIndex] = totalCaloriesStartTimeFormatter.format(totalCaloriesBurnedRecord.startTime)
                row[totalCalEndIndex] = totalCaloriesEndTimeFormatter.format(totalCaloriesBurnedRecord.endTime)
            }


            // The i-th audio session is paired with the i-th items of the other lists, just like
            // every other column.
            val audioRecordingSession = audioRecordingSessions.getOrNull(i)
            if (audioRecordingSession != null) {
                val audioSessionTimestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(ZoneOffset.UTC)

                // Either end may be null, and in that case only that cell stays blank.
                val start = audioRecordingSession.start?.let{it.toLocalDateTime()}
                val end = audioRecordingSession.end?.let{it.toLocalDateTime()}

                // The local date-time is read as UTC and then formatted in UTC, so its clock
                // fields pass through unchanged. For example, 02:30 local is written as 02:30:00,
                // not shifted by any zone.
                if (start != null) {
                    row[audioSessionStartIndex] = audioSessionTimestampFormatter.format(
                        start.toInstant(
                            ZoneOffset.UTC
                        )
                    )
                }

                if (end != null) {
                    row[audioSessionEndIndex] = audioSessionTimestampFormatter.format(
                        end.toInstant(
                            ZoneOffset.UTC
                        )
                    )
                }
            }


            csv.add(row.joinToString(","))
            // A row is only added inside the loop, so this flag is true exactly when at least one
            // data row exists.
            hasTotalRows = true
        }

        // Lines are joined with "\n" and no newline follows the last row. When maxCount is 0, the
        // result is the header line only, with hasTotalRows false.
        return Triple(csv.joinToString("\n"), hasTotalRows, hasSampleRows)
    }
