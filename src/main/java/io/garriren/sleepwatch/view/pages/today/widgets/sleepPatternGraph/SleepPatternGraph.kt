/*
 * Draws a rounded black card that shows a sleep graph and its legend for each session, then a
 * title row at the bottom. The graph type picks either the stage variant or the activity variant.
 * While it loops over the sessions, the function also checks whether any phase has the Nan state,
 * and the title row reads that result to decide whether to show a "no data" legend item. The title
 * row must therefore stay after the loop. LegendItem draws a small dot with a label, and the two
 * previews feed one five-hour session to each graph type.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.widgetBorderColor
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepGraphType
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepSession
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepActivity.SleepActivityGraphContainer
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepActivity.SleepActivityLegend
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepStage.SleepStageGraphContainer
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepStage.SleepStageLegend

import java.time.LocalDateTime

@Composable
fun SleepPatternGraph(
    sleepSessions: List<SleepSession>,
    sleepGraphType: SleepGraphType,
) {
    val shape = RoundedCornerShape(8.dp)
    // This is a plain local, not Compose state, so it starts as false on every recomposition and
    // changing it triggers nothing; the Row below sees its value only because it composes later in
    // the same pass.
    var hasNoData = false
    // Padding comes after border and clip, so the 8dp inset sits inside the drawn border rather
    // than outside it.
    Column(
        modifier =
            Modifier
                .background(Color.Black)
                .border(1.dp, widgetBorderColor, shape)
                .clip(shape)
                .padding(8.dp)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With an empty list nothing is drawn above the title row, and the flag stays false.
        sleepSessions.forEach { session: SleepSession ->
            if (!hasNoData) {
                // firstOrNull yields the first Nan phase or null, so the check is true when any
                // Nan phase exists; once it is true the outer if skips scanning the later
                // sessions. For example, the first preview holds SleepPhase(Nan, 5), so the flag
                // becomes true there.
                hasNoData = session.sleepData.firstOrNull {
                    it.phase == SleepState.Nan
                } !== null
            }
            // Each session adds its own graph and its own 40dp legend, so two sessions show the
            // legend twice; any graph type other than the two handled here draws nothing for that
            // session, though the Nan scan above still runs.
            when (sleepGraphType) {
                SleepGraphType.SleepState -> {
                    // weight(1f) comes from the Column scope, so the graphs split whatever height
                    // is left after the fixed-height legends and the title row.
                    SleepStageGraphContainer(
                        Modifier.weight(1f),
                        session.start,
                        session.end,
                        session.sleepData,
                    )
                    SleepStageLegend(Modifier.height(40.dp).fillMaxWidth())
                }
                SleepGraphType.SleepActivity -> {
                    SleepActivityGraphContainer(
                        Modifier.weight(1f),
                        session.start,
                        session.end,
                        session.sleepData,
                    )
                    SleepActivityLegend(Modifier.height(40.dp).fillMaxWidth())
                }
                else -> {}
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                stringResource(R.string.sleep_pattern_graph_title),
                color = Color.Gray,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
            // The weighted spacer fills the free width, which pushes the no-data item to the right
            // edge of the row.
            Spacer(Modifier.weight(1f))
            if (hasNoData) {
                LegendItem(
                    Color(0xFF364255),
                    stringResource(R.string.sleep_pattern_no_data),
                )
            }
        }
    }
}

@Composable
fun LegendItem(
    color: Color,
    label: String,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // RoundedCornerShape(50) rounds each corner by 50 percent, which turns the 12dp square
        // into a circle.
        Box(
            Modifier
                .size(12.dp)
                .background(color, RoundedCornerShape(50)),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            label,
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewSleepPatternGraph() {
    // now() makes the preview's start time depend on when it is rendered, and the session runs for
    // five hours after that start.
    val today = LocalDateTime.now()
    SleepPatternGraph(
        listOf(
            SleepSession(
                today,
                today.plusHours(5),
                listOf(
                    SleepPhase(SleepState.LIGHT, 2),
                    SleepPhase(SleepState.REM, 3),
                    SleepPhase(SleepState.DEEP, 4),
                    SleepPhase(SleepState.DISRUPTED, 1),
                    SleepPhase(SleepState.LIGHT, 2),
                    SleepPhase(SleepState.REM, 3),
                    SleepPhase(SleepState.DISRUPTED, 1),
                    SleepPhase(SleepState.Nan, 5),
                    SleepPhase(SleepState.DEEP, 5),
                    SleepPhase(SleepState.DISRUPTED, 1),
                ),
            ),
        ),
        SleepGraphType.SleepState,
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewSleepPatternSleepActivityGraph() {
    val today = LocalDateTime.now()
    // This input also contains one Nan phase, so the no-data item appears in the activity preview
    // as well.
    SleepPatternGraph(
        listOf(
            SleepSession(
                today,
                today.plusHours(5),
                listOf(
                    SleepPhase(SleepState.Restless, 2),
                    SleepPhase(SleepState.Restful, 3),
                    SleepPhase(SleepState.Restless, 4),
                    SleepPhase(SleepState.Restful, 1),
                    SleepPhase(SleepState.Active, 2),
                    SleepPhase(SleepState.Restful, 3),
                    SleepPhase(SleepState.Restless, 1),
                    SleepPhase(SleepState.Nan, 1),
                    SleepPhase(SleepState.Active, 5),
                    SleepPhase(SleepState.Restless, 5),
                    SleepPhase(SleepState.Restful, 1),
                ),
            ),
        ),
        SleepGraphType.SleepActivity,
    )
}
