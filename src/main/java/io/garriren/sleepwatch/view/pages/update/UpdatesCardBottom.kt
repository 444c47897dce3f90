/*
 * Draws the bottom strip of an updates card: a right-aligned row of action controls, then an
 * optional premium badge. Each piece appears only when `feedInfo.feedItemState()` contains the
 * matching `FeedItemState`. Each tappable control sends its tap through the one `feedInfoAction`
 * callback, passing the state it stands for and the same `FeedInfo`, so the caller decides what
 * collecting, sharing or opening a shortcut does. A preview builds a sample `FeedInfo` dated four
 * days back and draws the strip with a callback that does nothing.
 */
package io.garriren.sleepwatch.view.pages.update

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedItemState
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedType
import io.garriren.sleepwatch.model.gson.updatesfeed.InsightTypeId

import java.time.ZoneId
import java.util.Date

@Composable
fun UpdatesCardBottom(modifier: Modifier, feedInfo: FeedInfo, feedInfoAction: (FeedItemState, FeedInfo) -> Unit){
    Column(modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start){

        // Read once and reused by all four checks below; the order of those checks sets the
        // left-to-right order in the row: collect, share, shortcut.
        val actions = feedInfo.feedItemState()

        // `spacedBy` with `Alignment.End` packs whichever buttons are present against the right
        // edge with 8dp gaps, so a lone shortcut icon sits at the far right.
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
            ){

            if (actions.contains(FeedItemState.Collectable)) {
                // The `collected` flag only drives how the button looks; a tap always reports
                // `Collectable`, whether or not the item is already collected, so the caller must
                // work out whether to collect or uncollect.
                UpdatesCollectButton(modifier = Modifier
                    .clickable { feedInfoAction(FeedItemState.Collectable, feedInfo) },
                    collected = feedInfo.isCollected)
            }

            if (actions.contains(FeedItemState.Shareable)) {
                UpdatesShareButton(modifier = Modifier
                    .clickable { feedInfoAction(FeedItemState.Shareable, feedInfo) }
                    )
            }

            if (actions.contains(FeedItemState.Shortcut)) {

                // Two feed types fix the icon outright and ignore `insightTypeId`. For example,
                // `GoodJob` with `insightTypeId` equal to `NegativeAnomaly.value` gets the
                // negative anomaly icon, while `PositiveAnomalyDetected` always gets the positive
                // one.
                val shortcutDrawable = when(feedInfo.type) {
                    FeedType.PositiveAnomalyDetected -> R.drawable.icon_updates_shortcut_positive_anomaly
                    FeedType.NegativeAnomalyDetected -> R.drawable.icon_updates_shortcut_negative_anomaly
                    FeedType.AnomalyDetected,
                    FeedType.PayAttention,
                    FeedType.GoodJob -> {
                        when (feedInfo.insightTypeId) {
                            // for these feed types the insight type decides the anomaly icon
                            InsightTypeId.PositiveAnomaly.value -> R.drawable.icon_updates_shortcut_positive_anomaly
                            InsightTypeId.NegativeAnomaly.value -> R.drawable.icon_updates_shortcut_negative_anomaly
                            else -> R.drawable.icon_updates_shortcut
                        }
                    }
                    else -> R.drawable.icon_updates_shortcut
                }

                Image(painter = painterResource(id = shortcutDrawable), contentDescription = "Premium Icon",
                    modifier = Modifier
                        .width(36.dp)
                        .height(28.dp)
                        .clickable {
                            feedInfoAction(
                                FeedItemState.Shortcut,
                                feedInfo
                            )
                        })
            }
        }

        // Placed outside the row, so the badge sits below the buttons, pushed right by its own
        // `align`. It has no `clickable`, so `PremiumOnly` never reaches `feedInfoAction` from
        // here.
        if (actions.contains(FeedItemState.PremiumOnly)) {
            Image(painter = painterResource(id = R.drawable.icon_update_premium_logo), contentDescription = "Premium Icon",
                modifier = Modifier
                    .width(83.dp)
                    .height(18.dp)
                    .align(Alignment.End))
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun UpdatesCardBottomPreview() {

    // Taken in the device's time zone, so the sample dates shift with the machine running the
    // preview.
    val today = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    val notificationAlert = FeedInfo(
        createdAt = FeedInfoCreatedAt(
            utc = Date.from(today.minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()).toString(),
            local = Date.from(today.minusDays(4).atStartOfDay(ZoneId.systemDefault()).toInstant()),
            timezone = "America/Los_Angeles"
        ),
        type = FeedType.PositiveAnomalyDetected,
        title = "Good Job Feed Item",
        body = "This item is collectable.",
        false,
        insightTypeId = InsightTypeId.PositiveAnomaly.value,
        null,
        false,
        false,
        true
    )

    // The empty lambda makes every tap in the preview do nothing. Which controls appear depends on
    // what `feedItemState()` returns for the sample data.
    UpdatesCardBottom(modifier = Modifier, feedInfo = notificationAlert, feedInfoAction = { _, _ ->  })
}
