/*
 * Groups the stage totals for the primary session with those across all sessions.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepStagesTotal(
    @SerializedName("primary_session") val primarySession: PrimarySession,
    @SerializedName("all_sessions") val allSessions: AllSessions
)
