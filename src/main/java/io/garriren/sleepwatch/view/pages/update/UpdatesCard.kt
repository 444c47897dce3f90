/*
 * Renders one updates-feed entry as a Compose card, plus three preview samples. UpdatesCard reads
 * a FeedInfo and derives a text color, an icon and a date label. It then stacks a date row, an
 * icon/title/body row with optional anomaly graphs, a bottom section and a divider. A tap on the
 * card goes to the caller through feedInfoAction, with a FeedItemState chosen from the item's type
 * and insightTypeId. The same callback is passed on to UpdatesCardBottom, so both parts report to
 * one handler. The previews build FeedInfo values by hand; two of them attach Gson metadata
 * holding anomaly arrays that drive the graph branches.
 */
package io.garriren.sleepwatch.view.pages.update

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedItemState
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedType
import io.garriren.sleepwatch.model.gson.updatesfeed.InsightTypeId
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.sleepBlack

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * Draws a single feed card and turns taps into calls on feedInfoAction. No state is kept here:
 * each recomposition recomputes the label, the color and the graphs from feedInfo alone. The
 * caller supplies both the modifier and the action handler.
 */
@Composable
fun UpdatesCard(
    modifier: Modifier,
    feedInfo: FeedInfo,
    feedInfoAction: (actionItem: FeedItemState, feedInfoItem: FeedInfo) -> Unit
) {
    val textColor = feedInfo.color()
    val iconId = feedInfo.iconResource()
    // The pattern depends on the default locale for the month abbreviation. For example, 5 March
    // 2024 formats as "Mar 05 2024" in an English locale.
    val dateFormatter = DateTimeFormatter.ofPattern("MMM dd yyyy")
    // Taken from the system clock in the default zone on every recomposition. A card composed just
    // before midnight keeps showing "TODAY" until it is recomposed.
    val today = LocalDateTime.now().toLocalDate()

    // Only the calendar dates are compared, so the time of day is ignored. An item created
    // yesterday at 23:50 fails the test and shows its formatted date instead of "TODAY".
    val labelText = if(feedInfo.createdAt.getLocalDateTime().toLocalDate() == today) {
        "TODAY"
    } else {
        dateFormatter.format(feedInfo.createdAt.getLocalDateTime())
    }

    // Modifier order matters here. The background is applied before the padding, so it fills the
    // padded edges too. The clickable comes after the padding, so the 24dp start and 16dp end
    // strips do not react to taps. When isClickable() is false, the lambda never runs.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = sleepBlack)
            .padding(start = 24.dp, end = 16.dp)
            .clickable(enabled = feedInfo.isClickable(), onClick = {
                //check for what action you need to do based on the item
                when(feedInfo.type){
                    // Question items always report ClickableQuestion, whatever their
                    // insightTypeId.
                    FeedType.Question -> {
                        feedInfoAction.invoke(FeedItemState.ClickableQuestion, feedInfo)
                    }
                    // Both anomaly ids report Shortcut, so the two branches behave the same. Any
                    // other insightTypeId on a GoodJob item sends no action at all, even though
                    // the card accepted the click.
                    FeedType.GoodJob -> {
                        //now check if the inside is a specific type so whe know what to do
                        if (feedInfo.insightTypeId == InsightTypeId.NegativeAnomaly.value) {
                            feedInfoAction.invoke(FeedItemState.Shortcut, feedInfo)
                        } else if (feedInfo.insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                            feedInfoAction.invoke(FeedItemState.Shortcut, feedInfo)
                        }
                    }
                    // Same rule as GoodJob: only the negative or positive anomaly ids produce a
                    // Shortcut. Other PayAttention items are silent on tap, and every type not
                    // listed falls into the empty else branch.
                    FeedType.PayAttention -> {
                        if (feedInfo.insightTypeId == InsightTypeId.NegativeAnomaly.value) {
                            feedInfoAction.invoke(FeedItemState.Shortcut, feedInfo)
                        } else if (feedInfo.insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                            feedInfoAction.invoke(FeedItemState.Shortcut, feedInfo)
                        }
                    }
                    else -> {}
                }
            }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        //Date
        Row(
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //date
            Text(
                text = labelText,
                color = Color.Gray,
                fontSize = 18.sp
            )

            //red dot for unread messages
            if(feedInfo.unread) {
                // Shown only while feedInfo.unread is true. The padding comes after size, so the
                // 4dp start inset is taken out of the 15dp box and shrinks the drawn dot rather
                // than adding space.
                Image(
                    painter = painterResource(id = R.drawable.icon_updates_unread_red_dot),
                    contentDescription = "Unread Icon",
                    modifier = Modifier
                        .size(15.dp)
                        .align(Alignment.CenterVertically)
                        .padding(start = 4.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Top-aligned on purpose, overriding the row's CenterVertically. This keeps the icon
            // beside the title when the body text or graphs make the column tall.
            Image(
                painter = painterResource(id = iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.Top)
            )

            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) gives this column all the width left after the icon, the spacer and the
            // optional chevron. That keeps the chevron pinned to the right edge.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment =  Alignment.Start
            ) {
                Text(
                    text = feedInfo.title,
                    color = textColor,
                    fontSize = 20.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = feedInfo.body,
                    modifier = Modifier.padding(end = 12.dp),
                    color = Color.White,
                    fontSize = 18.sp
                )

                // Show Graphs
                if (feedInfo.insightTypeId == InsightTypeId.PositiveAnomaly.value) {
                    // If positiveAnomaly() returns null, nothing below the body is drawn.
                    // Otherwise each anomaly item gets its own 16dp spacer and a 104dp-high graph,
                    // and all the graphs share one title. Three items therefore add 3 × (16 + 104)
                    // = 360dp of height.
                    feedInfo.positiveAnomaly()?.let { anomaly ->
                        for (anomalyItem in anomaly.anomalyItems) {
                            Spacer(modifier = Modifier.height(16.dp))

                            PositiveAnomalyGraph(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(end = 12.dp)
                                    .height(104.dp)
                                    .fillMaxWidth(),
                                positiveTitle = anomaly.stringForPosTitle(),
                                feedInfoPositiveAnomalyItem = anomalyItem
                            )
                        }

                        // The instruction text is drawn once, after every graph, and only when it
                        // is non-null.
                        anomaly.instruction?.let { instructionText ->
                            Text(
                                text = instructionText,
                                modifier = Modifier.padding(top = 10.dp, end = 12.dp),
                                color = Color.White,
                                fontSize = 18.sp
                            )
                        }
                    }

                }

                // Mirrors the positive branch, using negativeAnomaly(), NegativeAnomalyGraph and
                // stringForNegTitle(). Only one of the two branches can match a given
                // insightTypeId.
                if (feedInfo.insightTypeId == InsightTypeId.NegativeAnomaly.value) {
                    feedInfo.negativeAnomaly()?.let { anomaly ->
                        for (item in anomaly.anomalyItems) {
                            Spacer(modifier = Modifier.height(16.dp))

                            NegativeAnomalyGraph(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(end = 12.dp)
                                    .height(104.dp)
                                    .fillMaxWidth(),
                                negativeTitle = anomaly.stringForNegTitle(),
                                feedInfoNegativeAnomalyItem = item
                            )
                        }

                        anomaly.instruction?.let { instructionText ->
                            Text(
                                text = instructionText,
                                modifier = Modifier.padding(top = 10.dp, end = 12.dp),
                                color = Color.White,
                                fontSize = 18.sp
                            )
                        }
                    }
                }
            }
            // The spacer sits inside the condition, so a card without the chevron leaves no
            // trailing 16dp gap.
            if (feedInfo.hasIndicator()) {
                Spacer(modifier = Modifier.width(16.dp))
                Icon(
                    painterResource(id = R.drawable.icon_chevron_right_circle),
                    "Right",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color.White
                )
            }

        }
        // Receives the same feedInfoAction. Actions raised in the bottom section therefore reach
        // the same handler as taps on the card body.
        UpdatesCardBottom(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            feedInfo = feedInfo,
            feedInfoAction = feedInfoAction
        )
        // The divider's 8dp start inset is added on top of the Column's own 24dp start padding.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, start = 8.dp),
            color = almostSleepBlack
        )
    }
}

/**
 * Shows a plain GoodJob card with no metadata, so no graphs and no unread dot appear.
 */
@Preview
@Composable
fun UpdatesCardPreview() {
    // Today's date in the default zone. The samples below subtract four days from it, so their
    // label is always a formatted date, never "TODAY".
    val date = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    val questionFeedInfo =
        FeedInfo(
            createdAt = FeedInfoCreatedAt(
                utc = Date.from(date.minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()).toString(),
                local = Date.from(date.minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()),
                timezone = "America/Los_Angeles"
            ),
            type = FeedType.Question,
            title = "HOW FATIGUED HAVE YOU FELT TODAY?",
            body = "Tap to respond",
            unread = false,
            insightTypeId = "fatigueness"
        )

    // The insightTypeId here is AlcoholHeartRateDYK, which is neither anomaly id. Neither graph
    // branch renders, and a tap in the click handler sends no action.
    UpdatesCard(
        modifier = Modifier,
        feedInfo =
        FeedInfo(
            createdAt = FeedInfoCreatedAt(
                utc = Date.from(date.minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()).toString(),
                local = Date.from(date.minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()),
                timezone = "America/Los_Angeles"
            ),
            type = FeedType.GoodJob,
            title = "Good Job Feed Item",
            body = "This item is collectable.",
            insightTypeId = InsightTypeId.AlcoholHeartRateDYK.value,
            unread = false
        ),
        feedInfoAction = { _, _ -> Unit}
    )
}

/**
 * Builds a PayAttention card whose metadata carries five entries under "negativeAnomalies". Each
 * entry holds a negativeAnomalyValue, a usualValue and a metric name, so the negative graph branch
 * has items to draw.
 */
@Preview
@Composable
fun UpdatesCardNegativeAnomityDetectedPreview() {
    val date = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    val feedInfoItemsJsonObj = JsonObject().apply {
        addProperty("negativeAnomalyValue", 0.15)
        addProperty("usualValue", 0.02)
        addProperty("metric", "primarySleepActivePercent")
    }

    val presented_snoreItemsJsonObj = JsonObject().apply {
        addProperty("negativeAnomalyValue", 65)
        addProperty("usualValue", 14)
        addProperty("metric", "presented_snore")
    }

    val avg_sleeping_blood_oxItemsJsonObj = JsonObject().apply {
        addProperty("negativeAnomalyValue", 0.94)
        addProperty("usualValue", 0.97)
        addProperty("metric", "avg_sleeping_blood_ox")
    }

    val sleepingHeartRateItemsJsonObj = JsonObject().apply {
        addProperty("negativeAnomalyValue", 74)
        addProperty("usualValue", 66)
        addProperty("metric", "sleepingHeartRate")
    }

    val avg_sleep_respiratory_rateItemsJsonObj = JsonObject().apply {
        addProperty("negativeAnomalyValue", 16.4)
        addProperty("usualValue", 14.1)
        addProperty("metric", "avg_sleep_respiratory_rate")
    }



    // Gathers the five metric objects into the array that is stored under the "negativeAnomalies"
    // key below.
    val negativeAnomaliesArray: JsonArray = JsonArray().apply {
        add(feedInfoItemsJsonObj)
        add(presented_snoreItemsJsonObj)
        add(avg_sleeping_blood_oxItemsJsonObj)
        add(sleepingHeartRateItemsJsonObj)
        add(avg_sleep_respiratory_rateItemsJsonObj)
    }

    // The payload combines a sleep date, an instruction string and the anomaly array. It is handed
    // to FeedInfo as metaData and read back through negativeAnomaly().
    val jsonPayloadObj = JsonObject().apply {
        addProperty(
            "for_local_sleep_date",
            "2024-07-28"
        )
        addProperty(
            "instruction",
            "Tap for more detail and to tag what happened.\n" +
                    "\n" +
                    "By tagging what happened, we can provide you more insight in the future about possible ways to improve your sleep."
        )

        add("negativeAnomalies", negativeAnomaliesArray)
    }

    // Pairs FeedType.PayAttention with the NegativeAnomaly id, so a tap reports Shortcut. unread =
    // true also shows the red dot beside the date.
    UpdatesCard(
        modifier = Modifier,
        feedInfo =
        FeedInfo(
            createdAt = FeedInfoCreatedAt(
                utc = Date.from(date
                    .minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()).toString(),
                local = Date.from(date
                    .minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()),
                timezone = "America/Los_Angeles"
            ),
            type = FeedType.PayAttention,
            title = "Unusual Sleep Detected",
            body = "It looks like your Sleeping Respiratory Rate was 18% higher than usual" +
                    " and your Sleeping Heart Rate was 10% higher than usual.",
            insightTypeId = InsightTypeId.NegativeAnomaly.value,
            unread = true,
            metaData = jsonPayloadObj
        ),
        feedInfoAction = { _, _ -> Unit}
    )
}

/**
 * Positive counterpart of the previous preview. It stores four entries under "positiveAnomalies",
 * each keyed by positiveAnomalyValue instead of negativeAnomalyValue.
 */
@Preview
@Composable
fun UpdatesCardPositiveAnomityDetectedPreview() {
    val date = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    val feedInfoItemsJsonObj = JsonObject().apply {
        addProperty("positiveAnomalyValue", 0.05)
        addProperty("usualValue", 0.08)
        addProperty("metric", "primarySleepActivePercent")
    }

    val presented_snoreItemsJsonObj = JsonObject().apply {
        addProperty("positiveAnomalyValue", 25)
        addProperty("usualValue", 86)
        addProperty("metric", "presented_snore")
    }

    val avg_sleeping_blood_oxItemsJsonObj = JsonObject().apply {
        addProperty("positiveAnomalyValue", 0.97)
        addProperty("usualValue", 0.94)
        addProperty("metric", "avg_sleeping_blood_ox")
    }

    val ratio_1ItemsJsonObj = JsonObject().apply {
        addProperty("positiveAnomalyValue", 0.27)
        addProperty("usualValue", 0.18)
        addProperty("metric", "ratio_1")
    }



    // Collects the four metric objects that are stored under the "positiveAnomalies" key below.
    val positiveAnomaliesArray: JsonArray = JsonArray().apply {
        add(feedInfoItemsJsonObj)
        add(presented_snoreItemsJsonObj)
        add(avg_sleeping_blood_oxItemsJsonObj)
        add(ratio_1ItemsJsonObj)
    }

    val jsonPayloadObj = JsonObject().apply {
        addProperty(
            "for_local_sleep_date",
            "2024-07-28"
        )
        addProperty(
            "instruction",
            "Tap for more detail and to tag what happened.\n" +
                    "\n" +
                    "By tagging what happened, we can provide you more insight in the future about possible ways to improve your sleep."
        )

        add("positiveAnomalies", positiveAnomaliesArray)
    }

    // Pairs FeedType.GoodJob with the PositiveAnomaly id. This exercises the positive graph branch
    // and a Shortcut tap, with the unread dot shown.
    UpdatesCard(
        modifier = Modifier,
        feedInfo =
        FeedInfo(
            createdAt = FeedInfoCreatedAt(
                utc = Date.from(date
                    .minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()).toString(),
                local = Date.from(date
                    .minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()),
                timezone = "America/Los_Angeles"
            ),
            type = FeedType.GoodJob,
            title = "Higher Blood Oxygen Than Usual",
            body = "It looks like your Sleeping Blood Oxygen level was 5% higher than usual. Awesome!",
            insightTypeId = InsightTypeId.PositiveAnomaly.value,
            unread = true,
            metaData = jsonPayloadObj
        ),
        feedInfoAction = { _, _ -> Unit}
    )
}
