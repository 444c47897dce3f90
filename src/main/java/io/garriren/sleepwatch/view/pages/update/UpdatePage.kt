/*
 * Renders the updates feed screen: a two-tab switcher between a latest list and a collected list,
 * a scrolling column of UpdatesCard entries, an empty-state message for the collected tab, and
 * pull-to-refresh. The caller owns both lists and the refreshing flag, and supplies a refresh
 * callback keyed by UpdateFeedType. The page calls that callback once on first composition, on
 * every tab change and on every pull, passing the currently selected tab. Card actions go straight
 * through to each card. A preview builds seven sample items dated from today back six days and
 * shows them with no-op callbacks.
 */
package io.garriren.sleepwatch.view.pages.update

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfoCreatedAt
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedItemState
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedType
import io.garriren.sleepwatch.model.gson.updatesfeed.InsightTypeId
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender
import io.garriren.sleepwatch.view.components.PullToRefreshAnimatedVisibility
import io.garriren.sleepwatch.view.components.TextTabSwitcher
import java.time.ZoneId
import java.util.Date

/**
 * Neither list is modified here. refreshing is shared with the caller: a pull sets it to true and
 * nothing in this function sets it back, so the spinner stays until the state's owner clears it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UpdatesPage(
    modifier: Modifier,
    refreshing: MutableState<Boolean>,
    feedItems: MutableList<FeedInfo>,
    collectedFeedItems: MutableList<FeedInfo>,
    refresh: (UpdateFeedType) -> Unit,
    feedInfoAction: (FeedItemState, FeedInfo) -> Unit,
) {
    // Holds the selected feed type across recompositions. It starts at Latest and is the key
    // passed to every refresh call.
    val tabIndex = remember { mutableStateOf(UpdateFeedType.Latest)  }

    // The pull state reads refreshing.value on each recomposition, so the indicator follows the
    // caller's flag. onRefresh sets the flag first so the spinner shows at once, then requests
    // data for whichever tab is selected at the moment of release.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing.value,
        onRefresh = {
            Log.d("UpdatesPage", "On Refresh")
            refreshing.value = true
            refresh(tabIndex.value)
        },
    )

    // Keyed on Unit, this runs once when the page enters composition and loads the current tab,
    // which is Latest on first entry. It leaves refreshing untouched, so no spinner shows for the
    // initial load.
    LaunchedEffect(Unit) {
        refresh(tabIndex.value)
    }

    // pullRefresh sits on the outermost surface and receives nested-scroll deltas from the
    // scrolling column inside, so dragging down past the top of the list drives the pull state.
    Surface(
        modifier = modifier
            .pullRefresh(pullRefreshState)
            .background(AlmostSleepBlack)
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SleepBlack)
        ) {
            Column(
                modifier = Modifier
                    .background(SleepBlack)
                    .fillMaxWidth()
            ) {
                // The switcher gets the enum's Int value as its selected index. Its callback maps
                // index 0 to Latest and any other index to Collected, then refreshes that feed.
                // Unlike a pull, switching tabs does not set refreshing.
                TextTabSwitcher(
                    modifier =  Modifier
                        .fillMaxWidth(0.8F)
                        .align(Alignment.CenterHorizontally),
                    tabIndex = tabIndex.value.value,
                    tabTitles = listOf("Latest", "Collected"),
                    onTabSelected = {
                        tabIndex.value = when (it) {
                            0 -> UpdateFeedType.Latest
                            else -> UpdateFeedType.Collected
                        }
                        refresh(tabIndex.value)
                    }
                )
            }
            // The choice goes by the same Int: 0 picks feedItems and any other value picks
            // collectedFeedItems. Both lists are read during composition, so edits show up only
            // when the page recomposes, for instance when the caller's list is snapshot state.
            val listToRender = when (tabIndex.value.value) {
                0 -> feedItems
                else -> collectedFeedItems
            }
            // The Box lets the indicator overlay the list. Because the indicator is declared after
            // the column, it is drawn above it, pinned to the top centre.
            Box(modifier = Modifier.fillMaxSize()) {
                val pullRefreshHeightDp = remember {
                    mutableIntStateOf(1)
                }
                // A plain Column with verticalScroll composes every card at once rather than
                // lazily, so its cost grows with the length of the list.
                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth()
                ) {

                    // Gives the caller's refreshing state to the animated header that sits above
                    // the cards.
                    PullToRefreshAnimatedVisibility(refreshing, pullRefreshHeightDp.intValue)
                        
                    // Cards render in list order, with no sorting and no keys, and every card is
                    // handed the same feedInfoAction.
                    listToRender.forEach { dailyUpdateMock ->
                        UpdatesCard(
                            modifier = Modifier.fillMaxWidth(),
                            feedInfo = dailyUpdateMock,
                            feedInfoAction = feedInfoAction,
                        )
                    }

                    // The empty state appears only on the Collected tab. An empty Latest list
                    // renders nothing below the switcher. This check compares the enum itself,
                    // while listToRender compares its Int value.
                    if (tabIndex.value == UpdateFeedType.Collected && listToRender.isEmpty()) {
                        Spacer(modifier = Modifier.height(35.dp))
                        // Color.Unspecified as tint draws the drawable in its own colours instead
                        // of tinting it.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_collected_checkmark),
                            contentDescription = "",
                            modifier = Modifier
                                .size(98.dp, 92.5.dp)
                                .align(Alignment.CenterHorizontally),
                            tint = Color.Unspecified)
                        Spacer(modifier = Modifier.height(16.dp))
                        // widthIn keeps the message between 100 and 250 dp wide, so long text
                        // wraps into centred lines instead of spanning the screen.
                        Text(
                            text = stringResource(R.string.updates_collected_zero_state),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .widthIn(100.dp, 250.dp),
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // refreshing is passed here as well, so the spinner stays visible while the flag
                // is true, even after the finger is lifted.
                PullRefreshIndicator(
                    modifier = Modifier.align(Alignment.TopCenter),
                    refreshing = refreshing.value,
                    state = pullRefreshState,
                    backgroundColor = AlmostSleepBlack,
                    contentColor = SleepLavender,
                )
            }
        }
    }
}
/**
 * Previews the page with fixed sample data: seven FeedInfo items, one per day from today back six
 * days, each stamped at midnight in the device's zone. All seven go to the Latest list and the
 * GoodJob item alone goes to Collected, so that one object sits in both lists.
 */
@Preview
@Composable
fun UpdatesPagePreview(

) {
    // No days are subtracted here, so this is today's date. The following values go back one to
    // six days.
    val threeDaysAgoLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    val oneDaysAgoLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().minusDays(1)

    val twoDaysAgoLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().minusDays(2)

    val goodJobLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().minusDays(3)

    val questionLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().minusDays(4)

    val anomalyLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().minusDays(5)

    val keepItUpLocalDate = Date().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().minusDays(6)

    // Both timestamps come from the same midnight instant: local holds the Date and utc holds that
    // Date's toString text. The timezone field is fixed text and does not follow
    // ZoneId.systemDefault, so it can name a different zone from the one used to build the dates.
    val threeDaysAgoFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = threeDaysAgoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = threeDaysAgoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone = "America/Los_Angeles")


    // The last two arguments are positional. The sixth is an empty string here, and in later items
    // it is an InsightTypeId value or other text.
    val threeDaysAgoFeedInfoItem = FeedInfo(
        createdAt = threeDaysAgoFeedItemCreatedAt,
        type = FeedType.DidYouKnow,
        title = "DID YOU KNOW",
        body = "On nights that you reported consuming alcohol, your Avg. Sleeping Heart Rate was 7 beats per minute faster than on other nights.",
        false,
        "",
    )

    val oneDaysAgoFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = oneDaysAgoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = oneDaysAgoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone  = "America/Los_Angeles")

    val oneDaysAgoFeedInfoItem = FeedInfo(
        createdAt = oneDaysAgoFeedItemCreatedAt,
        type = FeedType.Opportunity,
        title = "MIND YOUR THURSDAYS",
        body = "It’s Wednesday and you typically wake up feeling less rested on Thursdays. Consider getting adequate sleep tonight so you may feel better rested tomorrow.",
        false,
        "",
    )

    val twoDaysAgoFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = twoDaysAgoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = twoDaysAgoLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone = "America/Los_Angeles")

    val twoDaysAgoFeedInfoItem = FeedInfo(
        createdAt = twoDaysAgoFeedItemCreatedAt,
        type = FeedType.Reminder,
        title = "MIND YOUR SLEEP TONIGHT",
        body = "SleepWatch is here for you \u263a\ufe0f",
        false,
        "",
    )

    val goodJobFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = goodJobLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = goodJobLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone = "America/Los_Angeles")

    // The sixth argument receives the string value of an InsightTypeId, not the enum itself.
    val threeDaysAgoGoodJobFeedInfoItem = FeedInfo(
        createdAt = goodJobFeedItemCreatedAt,
        type = FeedType.GoodJob,
        title = "YOU GOT A STREAK",
        body = "Your results on Oct 09, 2023 show that you met your daily total sleep goal for 7 days in a row. Awesome! Keep up the good habits!",
        false,
        InsightTypeId.PositiveAnomaly.value,
    )

    val questionFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = questionLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = questionLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone = "America/Los_Angeles")

    val twoDaysAgoFeedItemQuestion = FeedInfo(
        createdAt = questionFeedItemCreatedAt,
        type = FeedType.Question,
        title = "HOW FATIGUED HAVE YOU FELT TODAY?",
        body = "Tap to respond",
        false,
        "fatigueness",
    )

    val anomalyFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = anomalyLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = anomalyLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone = "America/Los_Angeles")

    val twoDaysAgoFeedItemAnomaly = FeedInfo(
        createdAt = anomalyFeedItemCreatedAt,
        type = FeedType.WhatHappened,
        title = "LOWER QUALITY SLEEP DETECTED. WHAT HAPPENED?",
        body = "Looks like your Sleeping Heart Rate Dip was lower than usual for you on Oct 08, 2023. Tap to tag what happened. \n\nBy tagging what happened, we can provide you better insights in the future about possible ways to improve your sleep.",
        false,
        InsightTypeId.NegativeAnomaly.value,
    )

    val keepItUpFeedItemCreatedAt = FeedInfoCreatedAt(
        utc = keepItUpLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from).toString(),
        local = keepItUpLocalDate.atStartOfDay(ZoneId.systemDefault()).toInstant().let(Date::from),
        timezone = "America/Los_Angeles")

    val twoDaysAgoFeedItemRemainUpFeacedItem = FeedInfo(
        createdAt = keepItUpFeedItemCreatedAt,
        type = FeedType.KeepItUp,
        title = "KEEP GOING TO SLEEP AROUND 10:30PM",
        body = "You had higher Sleep Rhythm on Oct 06, 2023 than you normally do. It appears you’ve been consistently sleeping from approximately 10:30PM to 6:45AM (PDT). Keep it up!",
        false,
        "reminder",
    )

    // This order is the order the cards render on the Latest tab: today, then 1, 2, 3, 4, 5 and 6
    // days back.
    val stringsList = mutableListOf<FeedInfo>(
        threeDaysAgoFeedInfoItem,
        oneDaysAgoFeedInfoItem,
        twoDaysAgoFeedInfoItem,
        threeDaysAgoGoodJobFeedInfoItem,
        twoDaysAgoFeedItemQuestion,
        twoDaysAgoFeedItemAnomaly,
        twoDaysAgoFeedItemRemainUpFeacedItem
    )

    // Holds the same FeedInfo instance as the fourth Latest entry, so the Collected tab shows one
    // card and never reaches its empty state.
    val stringsList2 = mutableListOf<FeedInfo>(
        threeDaysAgoGoodJobFeedInfoItem
    )


    // Every callback is a no-op. A pull sets refreshing to true and nothing resets it, so the
    // preview spinner keeps spinning, while switching tabs just swaps the lists.
    val pullTorefreshListeners: (UpdateFeedType) -> Unit = {}
    val refreshing = mutableStateOf(false)
    UpdatesPage(Modifier, refreshing, stringsList, stringsList2, pullTorefreshListeners, { _, _ -> })
}
