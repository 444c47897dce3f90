/*
 * Gson maps a JSON object keyed by sleep stage name onto five nullable SleepStageType fields, and
 * getStages flattens them into one list tagged by key.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class AllSessions(
    @field:SerializedName("asleepREM") val asleepREM: SleepStageType?,
    @field:SerializedName("awake") val awake: SleepStageType?,
    @field:SerializedName("asleepUnspecified") val asleepUnspecified: SleepStageType?,
    @field:SerializedName("asleepCore") val asleepCore: SleepStageType?,
    @field:SerializedName("asleepDeep") val asleepDeep: SleepStageType?
) {
    // Tags each present stage with its JSON key; missing stages stay in the list as nulls.
    fun getStages(): MutableList<SleepStageType?> {
        val list = mutableListOf<SleepStageType?>()
        // Setting stage changes the held objects themselves, so the tag stays on them after the
        // call; calling again rewrites the same values.
        asleepREM?.stage = "asleepREM"
        awake?.stage = "awake"
        asleepUnspecified?.stage = "asleepUnspecified"
        asleepCore?.stage = "asleepCore"
        asleepDeep?.stage = "asleepDeep"
        // The order is fixed as REM, awake, unspecified, core, deep, and the list always holds
        // exactly five entries.
        list.add(asleepREM)
        list.add(awake)
        list.add(asleepUnspecified)
        list.add(asleepCore)
        list.add(asleepDeep)
        return list
    }
}
