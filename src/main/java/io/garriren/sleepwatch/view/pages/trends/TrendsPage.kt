/*
 * Draws the Trends tab. TrendsPage keeps the chosen timeframe in remembered state, works out
 * premium access for each card, and asks trendValues for seven per-period means of one field per
 * card before handing them to TrendCard. trendValues parses each entry's forDate and drops entries
 * that have no parsable date or no value. It then averages whatever falls in each of seven
 * consecutive windows. TrendCard uses the access state to decide whether to show the latest
 * figure, the bar graph and coloured bars, the lock row, and whether a tap calls the upsell.
 */
package io.garriren.sleepwatch.view.pages.trends

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepScoreGreen
import io.garriren.sleepwatch.ui.theme.SleepScoreOrange
import io.garriren.sleepwatch.ui.theme.SleepScoreRed
import io.garriren.sleepwatch.ui.theme.SleepScoreYellow
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipAverage
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipGood
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipNotOptimal
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor1
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor2
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor3
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor4
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor5
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor6
import io.garriren.sleepwatch.ui.theme.widgetFreeGray
import io.garriren.sleepwatch.view.components.TextTabSwitcher
import io.garriren.sleepwatch.view.components.graphs.DatedBarGraphV2
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.TemporalAdjusters

/**
 * The Trends tab: a D/W/M switch over three trend cards (SW Score, average sleeping heart rate,
 * heart-rate dip) drawn from the stored nights. Each card has seven bars: the last seven days, the
 * last seven weeks (Sunday to Saturday, as the graph labels them) or the last seven months, each
 * the mean of its nights. Premium gating follows TrendPremiumAccessState: a free user's SW Score
 * card is locked, and the heart-rate cards show their figures without bands on the day view and are
 * locked on the week and month views. Tapping a gated card sets the IAP location and opens the
 * upsell (the enhanced one where only the interpretation is gated).
 */
@Composable
fun TrendsPage(
    isPremium: Boolean,
    averageSleepEntries: List<SleepInfoDbEntry>,
    goToPremiumScreen: () -> Unit,
    goToEnhancedPremiumScreen: () -> Unit,
    mainViewModel: MainViewModel,
    timeframe: TrendTabTimeframe,
    onTrendsPageTimeframeChange: (TrendTabTimeframe) -> Unit,
) {
    // remember has no key, so the timeframe argument only seeds the state. Later changes to that
    // argument do not reset the selection.
    val trendTimeframe = remember { mutableStateOf(timeframe) }
    val onTimeframeSelected = TrendTimeframeSelectedLambda(onTrendsPageTimeframeChange, trendTimeframe)
    val selected = trendTimeframe.value
    // Read on each composition; the same date is used for the period windows and the graph.
    val today = LocalDate.now()

    // The SW Score has no interpret-only tier, so it is either fully open or locked.
    val swScoreAccess = if (isPremium) TrendPremiumAccessState.PREMIUM_NOT_REQUIRED else TrendPremiumAccessState.REQUIRES_PREMIUM_TO_ACCESS
    // For free users, the heart-rate cards stay readable on the day view but are locked on week
    // and month.
    val heartRateAccess = when {
        isPremium -> TrendPremiumAccessState.PREMIUM_NOT_REQUIRED
        selected == TrendTabTimeframe.DAY -> TrendPremiumAccessState.REQUIRES_PREMIUM_TO_INTERPRET
        else -> TrendPremiumAccessState.REQUIRES_PREMIUM_TO_ACCESS
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SleepBlack)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The tab index is the enum ordinal and taps map back through entries, so the tab titles
        // and the timeframes keep the same order.
        TextTabSwitcher(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .align(Alignment.CenterHorizontally),
            tabIndex = selected.ordinal,
            tabTitles = TrendTabTimeframe.entries.map { it.timeframe },
            onTabSelected = { onTimeframeSelected(TrendTabTimeframe.entries[it]) }
        )
        TrendCard(
            title = "SW Score",
            unit = "",
            values = trendValues(averageSleepEntries, selected, today) { it.sleepWatchScore?.today?.toDouble() },
            accessState = swScoreAccess,
            timeframe = selected,
            today = today,
            onUpsell = SwScoreUpsellLambda(mainViewModel, goToPremiumScreen),
            colorOf = {
                when {
                    // For example, a score of 600 is yellow, while exactly 750 is green.
                    it < 250 -> SleepScoreRed
                    it < 500 -> SleepScoreOrange
                    it < 750 -> SleepScoreYellow
                    else -> SleepScoreGreen
                }
            }
        )
        TrendCard(
            title = "Avg. Sleeping Heart Rate",
            unit = " bpm",
            values = trendValues(averageSleepEntries, selected, today) { it.sleepingHeartRate },
            accessState = heartRateAccess,
            timeframe = selected,
            today = today,
            onUpsell = if (heartRateAccess == TrendPremiumAccessState.REQUIRES_PREMIUM_TO_INTERPRET) {
                // The enhanced upsell is used only when the figures are visible and just the
                // colouring is gated.
                AvgSleepingHrEnhancedUpsellLambda(mainViewModel, goToEnhancedPremiumScreen)
            } else {
                AvgSleepingHrUpsellLambda(mainViewModel, goToPremiumScreen)
            },
            colorOf = {
                when {
                    // Bounds are inclusive. For example, 60 bpm is above 58 and at most 64.5, so
                    // it gets the third colour.
                    it <= 51.5 -> sleepingHeartRateColor1
                    it <= 58.0 -> sleepingHeartRateColor2
                    it <= 64.5 -> sleepingHeartRateColor3
                    it <= 71.0 -> sleepingHeartRateColor4
                    it <= 77.5 -> sleepingHeartRateColor5
                    else -> sleepingHeartRateColor6
                }
            }
        )
        // The dip is a ratio; the bars show it as a percentage, banded on the ratio.
        TrendCard(
            title = "Sleeping Heart Rate Dip",
            unit = "%",
            values = trendValues(averageSleepEntries, selected, today) { it.dippingRatio }.map { ratio -> ratio?.let { it * 100 } },
            accessState = heartRateAccess,
            timeframe = selected,
            today = today,
            displayAsPercent = true,
            onUpsell = if (heartRateAccess == TrendPremiumAccessState.REQUIRES_PREMIUM_TO_INTERPRET) {
                HrDipEnhancedUpsellLambda(mainViewModel, goToEnhancedPremiumScreen)
            } else {
                HrDipUpsellLambda(mainViewModel, goToPremiumScreen)
            },
            colorOf = {
                when {
                    // The bar value is divided by 100 to get back the ratio the predicates take,
                    // so 12.0 is tested as 0.12. A value that no predicate accepts is drawn grey.
                    ScoreIsOptimalLambda(it / 100) -> SleepingHeartRateDipGood
                    ScoreIsAverageLambda(it / 100) -> SleepingHeartRateDipAverage
                    ScoreIsNotOptimalDipLambda(it / 100) || ScoreIsNotOptimalRiseLambda(it / 100) -> SleepingHeartRateDipNotOptimal
                    else -> widgetFreeGray
                }
            }
        )
    }
}

/**
 * Seven values, oldest first, ending with the period that holds today; null where no stored night
 * in that period has the value.
 */
internal fun trendValues(
    entries: List<SleepInfoDbEntry>,
    timeframe: TrendTabTimeframe,
    today: LocalDate,
    value: (SleepInfoDbEntry) -> Double?
): List<Double?> {
    // The Sunday after today, where the current week (from the Sunday on or before today) ends
    val sunday = today.with(TemporalAdjusters.next(DayOfWeek.SUNDAY))
    // LocalDate.parse expects ISO dates, so an entry whose forDate fails to parse is dropped along
    // with entries that lack the value.
    val nights = entries.mapNotNull { entry ->
        val date = runCatching { LocalDate.parse(entry.forDate) }.getOrNull()
        val v = value(entry)
        if (date == null || v == null) null else date to v
    }
    // Index 0 is the oldest period and index 6 is the one containing today.
    return (0..6).map { i ->
        val inPeriod: (LocalDate) -> Boolean = when (timeframe) {
            // Day i is today minus (6 − i) days, so i = 6 is today and i = 0 is six days earlier.
            TrendTabTimeframe.DAY -> { date -> date == today.minusDays(6L - i) }
            // Each window is half-open, from a Sunday up to but not including the next Sunday. On
            // a Wednesday, i = 6 covers the previous Sunday through the coming Saturday. If today
            // is a Sunday, that window starts today.
            TrendTabTimeframe.WEEK -> { date -> sunday.minusWeeks(7L - i).let { !date.isBefore(it) && date.isBefore(it.plusWeeks(1)) } }
            // Comparing YearMonth values makes month length irrelevant; i = 6 is the current
            // calendar month.
            TrendTabTimeframe.MONTH -> { date -> YearMonth.from(date) == YearMonth.from(today).minusMonths(6L - i) }
        }
        // All nights in the window are averaged, including several entries with the same date. An
        // empty window yields null rather than zero.
        nights.filter { inPeriod(it.first) }.map { it.second }.takeIf { it.isNotEmpty() }?.average()
    }
}

@Composable
private fun TrendCard(
    title: String,
    unit: String,
    values: List<Double?>,
    accessState: TrendPremiumAccessState,
    timeframe: TrendTabTimeframe,
    today: LocalDate,
    onUpsell: () -> Unit,
    colorOf: (Double) -> Color,
    displayAsPercent: Boolean = false,
) {
    // Only the access tier hides the figures. The interpret tier still shows the number and the
    // bars.
    val locked = accessState == TrendPremiumAccessState.REQUIRES_PREMIUM_TO_ACCESS
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AlmostSleepBlack)
            .clickable(enabled = accessState != TrendPremiumAccessState.PREMIUM_NOT_REQUIRED, onClick = onUpsell)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = title, color = Color.White, fontSize = 17.sp, modifier = Modifier.weight(1f))
            // The figure of the period that holds today.
            if (!locked) {
                // "%.0f" rounds to a whole number, so a mean of 57.6 shows as "58 bpm". A null for
                // the current period shows "--".
                Text(text = values.last()?.let { "%.0f".format(it) + unit } ?: "--", color = Color.White, fontSize = 17.sp)
            }
        }
        if (!locked) {
            // Periods with no data are drawn as zero-height bars, and the colours list below keeps
            // them grey.
            val shown = values.map { it ?: 0.0 }
            // The axis always spans at least −2 to 10 and widens to fit the data. For example,
            // scores up to 800 raise the top to 800, and a dip of −5 lowers the bottom to −5.
            DatedBarGraphV2(
                currentDate = today.atStartOfDay(),
                roundValuesToInt = true,
                colors = values.map { if (it == null || accessState != TrendPremiumAccessState.PREMIUM_NOT_REQUIRED) widgetFreeGray else colorOf(it) },
                values = shown,
                maxValue = maxOf(10.0, shown.max()),
                minValue = minOf(-2.0, shown.min()),
                displayAsPercent = displayAsPercent,
                trendLabelColor = Color.Black,
                trendTimeframe = timeframe
            )
        }
        // The lock row appears for both gated tiers, including the interpret-only day view.
        if (accessState != TrendPremiumAccessState.PREMIUM_NOT_REQUIRED) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.icon_lock_circle),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.size(8.dp))
                Text(text = stringResource(R.string.unlock_with_premium), color = Color.White, fontSize = 15.sp)
            }
        }
    }
}
