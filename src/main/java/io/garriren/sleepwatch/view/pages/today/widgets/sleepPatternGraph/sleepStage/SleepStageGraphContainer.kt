/*
 * Lays out the sleep stage section as a column with start and end labels on top, the stage graph
 * in the middle and time ticks at the bottom. A small gray chevron icon sits to the right of the
 * column. The same start and end values go to both the label view and the tick view, so both
 * describe one time span. Only the phase list reaches SleepStageGraph.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepStage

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
fun SleepStageGraphContainer(
    modifier: Modifier,
    start: LocalDateTime,
    end: LocalDateTime,
    sleepData: List<SleepPhase>
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The caller's modifier sizes this Column, not the outer Row. The children's fillMaxWidth
        // therefore fills the column's width, not the whole row.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SleepPatternStartEndTime(
                modifier = Modifier.fillMaxWidth(),
                start,
                end

            )
            // The graph has a fixed 80 dp height, and its width follows the column.
            SleepStageGraph(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                sleepData = sleepData
            )
            SleepPatternTimeTickView(
                modifier = Modifier.fillMaxWidth(),
                start,
                end
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
        // The icon's own CenterVertically alignment overrides the Row's Alignment.Top, so the
        // chevron sits at the vertical middle of the column's height.
        Icon(
            painter = painterResource(id = R.drawable.icon_chevron_right_circle),
            contentDescription = "Right",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(15.dp),
            tint = Color.Gray
        )
    }
}
