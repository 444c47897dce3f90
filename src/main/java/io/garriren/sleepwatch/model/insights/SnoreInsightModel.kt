/*
 * Turns one recorded audio session into snore insights: a snores-per-hour rate, a rating band, and
 * the colour, icon and text for that band. Field initialisers derive the count, duration, rate and
 * rating in declaration order, and the init block logs them. The display methods map the stored
 * rating to resources, or return a fixed free-tier result when isPremium is false.
 */
package io.garriren.sleepwatch.model.insights

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.enums.SnoreRating
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.ui.theme.snoreRatingHeavy
import io.garriren.sleepwatch.ui.theme.snoreRatingLight
import io.garriren.sleepwatch.ui.theme.snoreRatingMinimal
import io.garriren.sleepwatch.ui.theme.snoreRatingModerate

class SnoreInsightModel(audioRecordingSession: AudioRecordingSessionDbEntry) {

    companion object {

        fun snoreRatingColor(snoreRating: SnoreRating) : Color {
            return when (snoreRating) {
                SnoreRating.Minimal -> snoreRatingMinimal
                SnoreRating.Light -> snoreRatingLight
                SnoreRating.Moderate -> snoreRatingModerate
                SnoreRating.Heavy -> snoreRatingHeavy
            }
        }

        /**
         * Bands are half-open: 14.9 is Minimal, 15.0 is Light and 150.0 or more is Heavy. Negative
         * values, NaN and positive infinity match no range, so they fall through to null.
         */
        fun snoreRating(snorePerHour: Double) : SnoreRating? {
            when(snorePerHour) {
                in 0.0..<15.0 -> return SnoreRating.Minimal
                in 15.0..<60.0 -> return SnoreRating.Light
                in 60.0..<150.0 -> return SnoreRating.Moderate
                in 150.0..Double.MAX_VALUE -> return SnoreRating.Heavy
            }
            return null
        }

        // Snores per hour, rounded to one decimal place
        fun calculateSnorePerHour(snoreCount: Int, totalDuration: Double) : Double {
            // Multiplying by 3600 treats totalDuration as seconds. For example, 12 snores over
            // 7000 seconds gives 6.1714, which becomes 61.714 after multiplying by 10, rounds to
            // 62, and ends as 6.2. A zero duration yields NaN with no snores or Infinity
            // otherwise, and snoreRating maps both to null.
            return Math.rint((snoreCount * 60.0 * 60.0 / totalDuration) * 10.0) / 10.0
        }
    }

    // private instance variables
    private val _totalSnores : Int = if (audioRecordingSession.topSnoreSegments.isEmpty()) 0 else audioRecordingSession.totalSnores()
    private val _duration : Long = audioRecordingSession.totalDuration()
    private val _snorePerHour : Double = calculateSnorePerHour(_totalSnores, _duration.toDouble())
    private val _measuredSnorePerHour : Double = calculateSnorePerHour(audioRecordingSession.totalSnores(), _duration.toDouble())
    private val _snoreRating = snoreRating(_snorePerHour)

    init {
        // Initialisers and init blocks run top to bottom, so the fields above are already set when
        // this logs.
        Log.i("Snore Rating Model", "Snore Per Hour: $_snorePerHour, Snore Rating: $_snoreRating")
    }

    // publicly visible instance variables
    val totalSnores: Int = _totalSnores
    val duration: Long = _duration
    
    val snorePerHour: Double = _snorePerHour
    val measuredSnorePerHour : Double = _measuredSnorePerHour
    val snoreRating: SnoreRating? = _snoreRating

    // publicly visible methods
    @Composable
    fun snoresTotalString() : String {
        // Only exactly one snore takes the singular resource; zero takes the plural.
        return if (totalSnores == 1) {
            "$totalSnores ${stringResource(R.string.snore_total)}"
        } else {
            "$totalSnores ${stringResource(R.string.snores_total)}"
        }
    }

    @Composable
    fun snorePerHourString(isPremium: Boolean) : String {
        // toInt truncates, so a rate of 6.9 is shown as 6.
        return if (!isPremium) {
            stringResource(R.string.unlock_with_premium_two_lines)
        } else {
            "${snorePerHour.toInt()} ${stringResource(R.string.snore_per_hour_postfix)}"
        }
    }

    @Composable
    fun snoreRatingImage(isPremium: Boolean) : ImageVector {
        if (!isPremium) {
            return ImageVector.vectorResource(R.drawable.icon_snoring_free)
        } else {
            // The else branch covers a null rating, for example after a zero duration.
            return when(snoreRating) {
                SnoreRating.Minimal -> ImageVector.vectorResource(R.drawable.icon_snoring_non_snorer)
                SnoreRating.Light -> ImageVector.vectorResource(R.drawable.icon_snoring_light)
                SnoreRating.Moderate -> ImageVector.vectorResource(R.drawable.icon_snoring_moderate)
                SnoreRating.Heavy -> ImageVector.vectorResource(R.drawable.icon_snoring_heavy)
                else -> ImageVector.vectorResource(R.drawable.icon_snoring_free)
            }
        }
    }

    /**
     * Unlike its siblings this is not composable, so it can be called outside composition.
     */
    fun snoreRatingColor(isPremium: Boolean) : Color {
        if (!isPremium) {
            return Color.White
        }
        return when(snoreRating) {
            SnoreRating.Minimal -> snoreRatingMinimal
            SnoreRating.Light -> snoreRatingLight
            SnoreRating.Moderate -> snoreRatingModerate
            SnoreRating.Heavy -> snoreRatingHeavy
            else -> Color.White
        }
    }

    @Composable
    fun snoreRatingString(isPremium: Boolean) : String? {
        // Null means there is no rating text, either for non-premium users or for a null rating.
        if (!isPremium) {
            return null
        }
        return when(snoreRating) {
            SnoreRating.Minimal -> stringResource(R.string.snore_rating_minimal_text)
            SnoreRating.Light -> stringResource(R.string.snore_rating_light_text)
            SnoreRating.Moderate -> stringResource(R.string.snore_rating_moderate_text)
            SnoreRating.Heavy -> stringResource(R.string.snore_rating_heavy_text)
            else -> null
        }
    }

}
