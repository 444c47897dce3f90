package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

// Realm-backed sleep info record: its linked respiratory rate and sleep stage
// records, and its recording, stage and activity lists. The Realm compiler plugin
// generates the managed accessors for these properties.
class SleepInfoDbEntry : RealmObject {

    /**
     * Null until a respiratory rate record is linked.
     */
    var respiratoryRateSleepInfo: RespiratoryRateSleepInfoDbEntry? = null

    var recordingSessions: RealmList<AudioRecordingSessionDbEntry>? = null

    var sleepAnalysisStageSessions: RealmList<SleepAnalysisStageSessionDbEntry>? = null

    /**
     * Starts as an empty list, not null, so samples can be added without a null check, unlike the
     * session lists above.
     */
    var sleepActivity: RealmList<SleepActivitySampleDbEntry> = realmListOf()

    var sleepStagesTotal: SleepStagesTotalDbEntry? = null
}
