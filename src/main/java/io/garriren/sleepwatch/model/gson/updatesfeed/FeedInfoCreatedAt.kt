/*
 * Gson-read creation time of a feed item: a UTC string, a local Date and a timezone id.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import android.os.Build
import androidx.annotation.RequiresApi
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

data class FeedInfoCreatedAt(
    @SerializedName("utc")
    val utc: String,

    @SerializedName("local")
    val local: Date,

    @SerializedName("timezone")
    val timezone: String
) {
    /**
     * Reads the Date's instant in the zone named by timezone; an unknown id makes ZoneId.of throw.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getLocalDateTime(): LocalDateTime =
        local.toInstant().atZone(ZoneId.of(timezone)).toLocalDateTime()
}
