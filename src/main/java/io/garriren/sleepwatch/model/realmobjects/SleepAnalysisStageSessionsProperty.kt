/*
 * Exposes the sleepAnalysisStageSessions list of a SleepInfoDbEntry for get and set through one
 * shared property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.sleepAnalysisStageSessions] used by Realm's field metadata. */
internal object SleepAnalysisStageSessionsProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "sleepAnalysisStageSessions",
    "getSleepAnalysisStageSessions()Lio/realm/kotlin/types/RealmList;",
    0
) {
    /**
     * A receiver of any other type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).sleepAnalysisStageSessions

    /**
     * At runtime the cast can check only that the value is a RealmList, not that its elements are
     * SleepAnalysisStageSessionDbEntry, so the unchecked-cast warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).sleepAnalysisStageSessions = value as RealmList<SleepAnalysisStageSessionDbEntry>
    }
}
