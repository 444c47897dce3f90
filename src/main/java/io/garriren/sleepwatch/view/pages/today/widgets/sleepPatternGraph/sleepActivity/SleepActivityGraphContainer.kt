/*
 * Lays out one row with a column of three parts and then a small gray chevron icon. The column
 * holds the start and end time labels, a sleep activity graph 60 dp tall, and the time tick row.
 * All three fill the column width and share the same start and end. The caller's modifier sizes
 * only the column, not the outer row. A 4 dp spacer separates the column from the 15 dp icon.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.SleepPatternStartEndTime
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.SleepPatternTimeTickView
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import java.time.LocalDateTime

@Composable
fun SleepActivityGraphContainer(
    modifier: Modifier,
    start: LocalDateTime,
    end: LocalDateTime,
    sleepData: List<SleepPhase>
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Start and end are passed on to both the labels and the ticks, which keeps the two
            // aligned over the same graph width.
            SleepPatternStartEndTime(modifier = Modifier.fillMaxWidth(), start, end)
            // The graph gets only the phases, not the times, so its horizontal scale comes from
            // the phase durations alone.
            SleepActivityGraph(Modifier.fillMaxWidth().height(60.dp), sleepData)
            SleepPatternTimeTickView(Modifier.fillMaxWidth(), start, end)
        }
        Spacer(Modifier.width(4.dp))
        // The row aligns children to the top, but this icon's own align modifier centres it
        // vertically against the column's height.
        Icon(
            painter = painterResource(R.drawable.icon_chevron_right_circle),
            contentDescription = "Right",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(15.dp),
            tint = Color.Gray
        )
    }
}
