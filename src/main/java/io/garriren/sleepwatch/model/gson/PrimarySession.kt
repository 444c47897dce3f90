/*
 * Groups up to five optional sleep-stage records read by Gson, and getStages turns them into one
 * list after writing each present record's stage name.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class PrimarySession(
        @SerializedName("asleepREM")
        val asleepREM: SleepStageType?,

        @SerializedName("awake")
        val awake: SleepStageType?,

        @SerializedName("asleepUnspecified")
        val asleepUnspecified: SleepStageType?,

        @SerializedName("asleepCore")
        val asleepCore: SleepStageType?,

        @SerializedName("asleepDeep")
        val asleepDeep: SleepStageType?



){
    // Tags each present stage with its name and returns all five, nulls included
    fun getStages() : List<SleepStageType?>{
        val list:MutableList<SleepStageType?> = mutableListOf()
        // These assignments change the SleepStageType objects themselves, so anyone holding them
        // sees the name afterwards; calling again just rewrites the same values.
        asleepREM?.stage = "asleepREM"
        awake?.stage = "awake"
        asleepUnspecified?.stage = "asleepUnspecified"
        asleepCore?.stage = "asleepCore"
        asleepDeep?.stage = "asleepDeep"

        // The order is fixed, so index 0 is always the asleepREM slot and index 4 is always
        // asleepDeep, even when a slot is null.
        list.add(asleepREM)
        list.add(awake)
        list.add(asleepUnspecified)
        list.add(asleepCore)
        list.add(asleepDeep)

        return list
    }
}
