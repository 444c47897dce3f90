/*
 * Shows a sleep span's start and end times on one line. The start time sits at the left edge after
 * a left-bracket icon, and the end time sits at the right edge before a right-bracket icon. Both
 * times use the same short date-time formatter, so they read alike.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.util.DateFrontEndFormat
import java.time.LocalDateTime

@Composable
fun SleepPatternStartEndTime(
    modifier: Modifier,
    start: LocalDateTime,
    end: LocalDateTime
) {
    // Rebuilt on each recomposition and shared by both Text calls below.
    val formatter = DateFrontEndFormat.shortFormDateTimeFormatter()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
            // current content color.
            Icon(
                painter = painterResource(id = R.drawable.icon_time_bracket_left),
                contentDescription = "Time Image Bracket Left",
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.width(2.dp))

            Text(
                text = start.format(formatter),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
        }

        // The weighted spacer takes all the leftover width in the outer Row and pushes the end
        // group to the right edge. Without it, both groups would sit together at the start.
        Spacer(modifier = Modifier.weight(1f))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Mirrors the start group with the text before the icon, so the two brackets face
            // inward around the times.
            Text(
                text = end.format(formatter),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )

            Spacer(modifier = Modifier.width(2.dp))

            Icon(
                painter = painterResource(id = R.drawable.icon_time_bracket_right),
                contentDescription = "Time Image Bracket Right",
                tint = Color.Unspecified
            )
        }
    }
}
