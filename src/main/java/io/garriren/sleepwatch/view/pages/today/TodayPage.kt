/*
 * Draws the Today screen: a header row, a day-of-week scroller, and then either a month calendar
 * or a pager of day widgets, with a spinner until isLoaded turns true. Sleep data comes from
 * sleepDataFlow as Compose state. The scroller, the calendar and the widget pager all get the same
 * remembered holders (dateTracker, referenceDate, weeksBackSelection, weekCount,
 * dayOfWeekSelection, selectedDayOfWeek, monthViewText, scrollDays), so a day picked in any of
 * them moves the one shared selection. Two effects at the top decide whether to open the review
 * prompt and whether the listeners should show the ready-to-sleep button. The helpers at the end
 * find today's weekday index within the requested week and wrap reads and writes of those holders.
 */
package io.garriren.sleepwatch.view.pages.today

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.darkBlack
import io.garriren.sleepwatch.ui.theme.periwinkle
import io.garriren.sleepwatch.view.components.GenericYesNoDialog
import io.garriren.sleepwatch.view.components.GroupedDayOfWeekScroller
import io.garriren.sleepwatch.view.components.dialogs.GenericDialog
import io.garriren.sleepwatch.view.components.dialogs.GenericDialogAction
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayUIState
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Flows are passed in rather than plain values so each one is collected inside composition and
 * recomposes the page when it changes; alias is used only in the support email footer.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun TodayPage(
    bodyProfileCallInFlightFlow: StateFlow<Boolean>,
    syncCallInFlightFlow: StateFlow<Boolean>,
    todayListeners: TodayListeners,
    isLoaded: MutableState<Boolean>,
    updateSleepDataList: (month: Int, year: Int, numMonths: Int, numWeeksBack: Int) -> Unit,
    sleepDataFlow: StateFlow<TodayUIState>,
    sleepWatchSettings: MutableState<SettingsStateData?>,
    internetAccess: StateFlow<Boolean>,
    isPremiumFlow: StateFlow<Boolean>,
    tagGroupFlow: StateFlow<TagInfo>,
    fourOfLastSevenDays: Boolean,
    transactionHelper: TransactionHelper,
    scrollState: ScrollState,
    lastSyncDateFlow: MutableStateFlow<LocalDateTime?>,
    threeOfLastSevenDaysFlow: MutableStateFlow<Int?>,
    alias: String
) {
    // Used for SharedPreferences, package info, starting the email activity and showing the toast.
    val context = LocalContext.current

    // remember has no key, so this keeps the first MutableState instance it was given, even if a
    // later call passes a different one.
    val isLoadedState = remember { isLoaded }
    // False shows the week view with the widget pager, true shows the month calendar; the header
    // clicks pass this holder to the OpenCalendar handlers.
    val calendarMode = remember { mutableStateOf(false) }
    // Both formatters are rebuilt on every recomposition with the default locale: "MMM" gives the
    // short month name and "EEE" the short weekday name.
    val monthFormatter = DateTimeFormatter.ofPattern("MMM", Locale.getDefault())
    val dayOfWeekFormatter = DateTimeFormatter.ofPattern("EEE", Locale.getDefault())

    // Drives only the no-internet icon in the header.
    val isOnline = internetAccess.collectAsState()
    val sleepDataState = sleepDataFlow.collectAsState()
    // Controls the first review prompt. It lives only as long as this composition and is not
    // saved.
    val shouldShowAppReviewState = remember {
        mutableStateOf(false)
    }

    // Controls the follow-up support dialog that the first prompt can lead to.
    val shouldShowPostAppReviewQuestionState = remember {
        mutableStateOf(false)
    }

    // Read only when the support email footer is built.
    val isPremium = isPremiumFlow.collectAsState()

    // Collected so the effect below can use the count as its key.
    val lastSevenDaysState = threeOfLastSevenDaysFlow.collectAsState()

    // Restarts each time the count changes. A null count does nothing, and so does any value under
    // 3: with 2 nothing happens, with 3 or more the preference is checked.
    LaunchedEffect(key1 = lastSevenDaysState.value, block = block@{
        Log.d("inAppReview", "days tracked in last seven ${lastSevenDaysState.value}")
        threeOfLastSevenDaysFlow.value?.let { numDays ->
            if (numDays >= 3) {
                Log.d("inAppReview", "launch effect criteria met")
                // Private app preferences that hold the one-time feedback flag.
                val prefs = context.getSharedPreferences(
                    "MyPreferences",
                    Context.MODE_PRIVATE
                )

                // When the key is absent, the default true is returned, so the prompt opens only
                // if the key has been stored as false.
                val hasCompletedAppFeedbackFlow = prefs.getBoolean(
                    "hasCompletedAppFeedbackFlow",
                    true
                )

                // The prompt is shown first and the flag is then written as true, so each stored
                // false opens the prompt at most once. apply() writes in the background.
                if (!hasCompletedAppFeedbackFlow) {
                    shouldShowAppReviewState.value = true
                    prefs
                        .edit()
                        .putBoolean("hasCompletedAppFeedbackFlow", true)
                        .apply()
                }
            }
        }
    })

    // Keyed on requestedDay, so the button state is worked out again each time another day is
    // requested. It becomes true only when the day is non-null, IsTodayPredicate says it is today,
    // and SleepDataPresentPredicate finds no data. In every other case false is sent, which hides
    // the button.
    LaunchedEffect(sleepDataState.value.requestedDay, block = {
        val isToday: (LocalDateTime) -> Boolean = IsTodayPredicate
        val sleepDataPresent: (TodayUIState) -> Boolean = SleepDataPresentPredicate

        var showBtn = false
        sleepDataState.value.requestedDay?.let {
            // The !! reads the same state value that the enclosing let has just checked for null.
            val today = isToday(sleepDataState.value.requestedDay!!)
            if (today) {
                val sleepDataIsPresent = sleepDataPresent(sleepDataState.value)

                if (!sleepDataIsPresent) {
                    showBtn = true
                }
            }
        }

        todayListeners.setShowReadyToSleep.invoke(showBtn)
    })

    // Fills the height. Its content is one Column holding either the loaded page or the spinner.
    Surface(
        modifier = Modifier
            .fillMaxHeight()
            .background(Color.Blue),
        content = {
            val weekContentModifier = Modifier.background(
                color = darkBlack
            )

            if (!calendarMode.value) weekContentModifier.verticalScroll(
                rememberScrollState()
            )

            Column(modifier = weekContentModifier) {
                // The remembered holders below are created inside this branch. If isLoaded goes
                // false and then true again, they leave composition and start over from their
                // initial values.
                if (isLoadedState.value) {
                    // The time the branch was first composed. This code never reassigns it; the
                    // handlers receive it as startDay.
                    var dateTracker = remember {
                        mutableStateOf(LocalDateTime.now())
                    }

                    // Starts on the last week index. With totalWeeks 10 it starts at 9, and it is
                    // used as the week pager's first page.
                    val weeksBackSelection = remember {
                        mutableStateOf(sleepDataState.value.totalWeeks - 1)
                    }

                    // java.time numbers Monday as 1, so subtracting 1 gives Monday 0 through
                    // Sunday 6; a Thursday gives 3.
                    val currentDayOfLastWeek = dateTracker.value.dayOfWeek.value - 1

                    // Starts at totalWeeks and is compared with weeksBackSelection + 1 below to
                    // tell whether the latest week is selected.
                    val weekCount = remember {
                        mutableIntStateOf(sleepDataState.value.totalWeeks)
                    }

                    // Starts equal to dateTracker. The header month is formatted from it, and the
                    // handlers move it when a day is picked.
                    val referenceDate = remember {
                        mutableStateOf(dateTracker.value)
                    }

                    // Starts on today's weekday index and is passed to the scroller as
                    // currentDayIndex.
                    val dayOfWeekSelection = remember {
                        mutableIntStateOf(currentDayOfLastWeek)
                    }

                    // Counts 7 widget pages per week and puts today on the last one. With
                    // totalWeeks 4 that is 28 pages and today's page is 27. Both dates are equal
                    // when this first runs, so the day gap is 0 and the offset is 27. It is
                    // computed once and later date changes do not update it.
                    val pageOffset = remember {
                        val weeksInPage = sleepDataState.value.totalWeeks
                        val numberDaysInPage = 7 * weeksInPage
                        val todayPageOffset = numberDaysInPage - 1
                        val daysInPageFromToday =
                            ChronoUnit.DAYS.between(referenceDate.value, dateTracker.value).toInt()

                        val offset = todayPageOffset - daysInPageFromToday
                        mutableStateOf(offset)
                    }

                    // Feeds the week pager's page count through DaysOfWeekPageCount. Nothing here
                    // writes to it.
                    val currentWeekCount = remember {
                        mutableStateOf(sleepDataState.value.totalWeeks)
                    }

                    // initialPage is used only when the pager state is first created, and later
                    // pageOffset values are ignored.
                    val todayWidgetsPagerState = rememberPagerState(
                        initialPage = pageOffset.value,
                        pageCount = TodayWidgetsPageCount(sleepDataState)
                    )

                    // Opens on the last week, matching weeksBackSelection's starting value.
                    val weekOfYearPagerState = rememberPagerState(
                        initialPage = weeksBackSelection.value,
                        pageCount = DaysOfWeekPageCount(currentWeekCount)
                    )

                    // Shows "Default" next to the month until a handler writes the selected day's
                    // text.
                    val monthViewText = remember {
                        mutableStateOf("Default")
                    }

                    val coroutineScope = rememberCoroutineScope()

                    // The header text shown in calendar mode. calendarTextSync fills it from the
                    // leading calendar item.
                    val weekViewGroupingWeekHeaderText = remember {
                        mutableStateOf("")
                    }

                    // Nullable: it is null when today falls outside the requested week, and the
                    // scroller receives it as todayIndex.
                    val selectedDayOfWeek = remember {
                        mutableStateOf(getTodayIndexInRequestedWeek(sleepDataState.value.requestedDay))
                    }

                    // A snapshot of scrollDays that TodayWeekIndexEffect refreshes when
                    // requestedDay changes.
                    val scrollDays = remember {
                        mutableStateOf(sleepDataState.value.scrollDays)
                    }

                    // Runs on every recomposition of this branch and passes the widget pager state
                    // out to the listeners.
                    todayListeners.setPagerState.invoke(todayWidgetsPagerState)

                    Row (modifier = Modifier.fillMaxWidth()) {
                        // In calendar mode the header shows the week text for the leading calendar
                        // item. Tapping any header text opens the calendar; picking a day there
                        // returns to the week.
                        if (calendarMode.value) {
                            Text(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .clickable(onClick = OpenCalendarFirst(calendarMode)),
                                text = weekViewGroupingWeekHeaderText.value,
                                color = Color.White,
                            )

                        } else {
                            // This weighted Row and the weighted Box at the end split the leftover
                            // width equally, so the unweighted day text and the offline icon sit
                            // between them.
                            Row (
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(0.dp)
                                    .clickable(onClick = OpenCalendarSecond(calendarMode))
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_baseline_keyboard_arrow_left_24),
                                    contentDescription = "Month",
                                    modifier = Modifier
                                        .align(Alignment.Bottom)
                                )
                                // The short month of referenceDate, for example "Mar" in an
                                // English locale.
                                Text(
                                    modifier = Modifier
                                        .align(Alignment.Bottom)
                                        .padding(bottom = 2.dp),
                                    text = monthFormatter.format(referenceDate.value),
                                    color = Color.White,
                                    fontSize = 16.sp,
                                )
                            }

                            // Shows the selected day text, and tapping it opens the calendar as
                            // the month does.
                            Text(
                                modifier = Modifier
                                    .padding(bottom = 2.dp)
                                    .align(Alignment.Bottom)
                                    .clickable(onClick = OpenCalendarFourth(calendarMode)),
                                text = monthViewText.value,
                                color = Color.White,
                                fontSize = 16.sp,
                            )

                            // Appears only while internetAccess reports false.
                            if (!isOnline.value) {
                                Icon(
                                    painter = painterResource(id = R.drawable.baseline_signal_wifi_connected_no_internet_4_24),
                                    contentDescription = "Month",
                                    tint = cherryRed,
                                    modifier = Modifier
                                        .align(Alignment.Bottom)
                                        .padding(start = 16.dp)
                                )
                            }

                            // A spacer with the same weight as the month Row.
                            Box(modifier = Modifier.weight(1f))
                        }
                    }

                    // This is really the last active day index. If the latest week is selected and
                    // the week view is showing, days after today are inactive: on a Wednesday the
                    // value is 2, so indexes 0 to 2 are active. Otherwise 6 makes the whole week
                    // active. At first weekCount equals totalWeeks and weeksBackSelection + 1 also
                    // equals totalWeeks, so the first branch is taken.
                    val selectedWeek =
                        if (weekCount.intValue == weeksBackSelection.value + 1 && !calendarMode.value) {
                            currentDayOfLastWeek
                        } else {
                            6
                        }

                    // The scroller's onSelectDay handler is rebuilt on each recomposition around
                    // the same holders the calendar and the widgets use, so a pick from any view
                    // updates one shared selection.
                    GroupedDayOfWeekScroller(
                        activeDayLimit = selectedWeek,
                        listOfDays = scrollDays.value,
                        weekCount = weeksBackSelection.value,
                        currentDayIndex = dayOfWeekSelection.intValue,
                        todayIndex = selectedDayOfWeek.value,
                        pagerState = weekOfYearPagerState,
                        userScrollEnabled = !calendarMode.value,
                        onSelectDay = DaySelectedHandler(
                            scope = coroutineScope,
                            daysOfWeekPagerState = weekOfYearPagerState,
                            dayFormatter = dayOfWeekFormatter,
                            todayWidgetsPagerState = todayWidgetsPagerState,
                            updateSleepDataList = updateSleepDataList,
                            startDay = dateTracker,
                            startWeekIndex = weeksBackSelection,
                            currentDate = referenceDate,
                            monthFormatter = monthFormatter,
                            selectedDayText = monthViewText,
                            selectedDayOfWeek = dayOfWeekSelection,
                            todayIndex = selectedDayOfWeek,
                            sleepData = sleepDataState,
                            selectedWeek = weekCount,
                            startDayOfWeekIndex = currentDayOfLastWeek
                        ),
                        Modifier
                    )

                    // Shared by the two effects below and by the calendar content, so the scroll
                    // position carries across calendar open and close.
                    val monthListState = rememberLazyListState()

                    // go to today when opening up page
                    LaunchedEffect(Unit) {
                        // The Unit key means this runs once each time this branch enters
                        // composition, and not again when sleep data changes.
                        scrollCalendarToEnd(
                            calListState = monthListState,
                            sleepData = sleepDataState
                        )
                    }

                    // Set week view header for current leading item
                    LaunchedEffect(monthListState) {
                        // rememberLazyListState keeps returning the same object, so this effect
                        // launches once and is cancelled only when the branch leaves composition.
                        calendarTextSync(
                            calListState = monthListState,
                            sleepData = sleepDataState,
                            calendarText = weekViewGroupingWeekHeaderText
                        )
                    }

                    // Both views stay declared and fade in and out against calendarMode. The
                    // calendar content comes back as a lambda that is invoked with this
                    // AnimatedVisibility scope.
                    AnimatedVisibility(visible = calendarMode.value, enter = fadeIn(), exit = fadeOut()) {
                        TodayPageAnimatedVisibilityContent(
                            calListState = monthListState,
                            sleepData = sleepDataState,
                            scope = coroutineScope,
                            startDay = dateTracker,
                            monthFormatter = monthFormatter,
                            startWeekIndex = weeksBackSelection,
                            selectedWeek = weekCount,
                            startDayOfWeekIndex = currentDayOfLastWeek,
                            selectedDayOfWeek = dayOfWeekSelection,
                            currentDate = referenceDate,
                            selectedDayText = monthViewText,
                            todayIndex = selectedDayOfWeek,
                            updateSleepDataList = updateSleepDataList,
                            daysOfWeekPagerState = weekOfYearPagerState,
                            todayWidgetsPagerState = todayWidgetsPagerState,
                            calendarMode = calendarMode,
                            dayFormatter = dayOfWeekFormatter,
                        ).invoke(this)
                    }

                    // this@Column is passed on so the widget content can use ColumnScope modifiers
                    // such as weight.
                    AnimatedVisibility(visible = !calendarMode.value, enter = fadeIn(), exit = fadeOut()) {
                        TodayAnimatedContent(
                            todayWidgetsPagerState = todayWidgetsPagerState,
                            columnScope = this@Column,
                            bodyProfileCallInFlightFlow = bodyProfileCallInFlightFlow,
                            syncCallInFlightFlow = syncCallInFlightFlow,
                            todayListeners = todayListeners,
                            sleepWatchSettings = sleepWatchSettings,
                            isPremiumFlow = isPremiumFlow,
                            tagGroupFlow = tagGroupFlow,
                            fourOfLastSevenDays = fourOfLastSevenDays,
                            transactionHelper = transactionHelper,
                            scrollState = scrollState,
                            lastSyncDateFlow = lastSyncDateFlow,
                            sleepData = sleepDataState,
                            daysOfWeekPagerState = weekOfYearPagerState,
                            monthFormatter = monthFormatter,
                            dayFormatter = dayOfWeekFormatter,
                            updateSleepDataList = updateSleepDataList,
                            startDay = dateTracker,
                            currentDate = referenceDate,
                            selectedWeek = weekCount,
                            currentWeekScrollData = scrollDays,
                            startWeekIndex = weeksBackSelection,
                            todayIndex = selectedDayOfWeek,
                            selectedDayOfWeek = dayOfWeekSelection,
                            selectedDayText = monthViewText,
                        )
                    }

                    // Reruns whenever requestedDay changes, refreshing the scroll days and the
                    // selected weekday.
                    TodayWeekIndexEffect(
                        sleepData = sleepDataState,
                        currentWeekScrollData = scrollDays,
                        todayIndex = selectedDayOfWeek
                    )

                } else {
                    // Takes the leftover height of the Column and centers the spinner horizontally
                    // while data loads.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        })

    // Drawn outside the Surface so it overlays the page. No leads to the follow-up question, and
    // Yes starts the in-app review flow.
    if (shouldShowAppReviewState.value) {
        val title = ""
        val description = "Are you enjoying SleepWatch"
        // Hides the first prompt and opens the follow-up question in the same step, so the two
        // dialogs never show together.
        val yesMethod = {
            shouldShowAppReviewState.value = false
            shouldShowPostAppReviewQuestionState.value = true
        }

        // Hides the first prompt and hands off to the listeners' in-app review trigger.
        val noMethod = {
            shouldShowAppReviewState.value = false
            todayListeners.triggerInAppReviewFlow.invoke()
        }
        GenericYesNoDialog(
            title,
            description,
            yesMethod,
            noMethod
        )
    }

    // show is always true because this state check already decides whether the dialog is composed.
    if (shouldShowPostAppReviewQuestionState.value) {
        GenericDialog(
            title = "",
            body = "We're sorry to hear that your experience is less than exceptional." +
                " Please let us know how we can help or improve.",
            show = true,
            actions = listOf(
                GenericDialogAction(
                    "Contact Support",
                    {
                        // Cleared before the email is built, so the dialog closes whatever happens
                        // after it.
                        shouldShowPostAppReviewQuestionState.value = false

                        val packageName: String = context.packageName
                        val packageManager = context.packageManager
                        // Looks up this app's own package with no extra flags to read its
                        // versionName.
                        val packageInfo = packageManager.getPackageInfo(packageName, 0)
                        val versionName = packageInfo.versionName
                        // Holds the platform API level from Build.VERSION.SDK_INT, and the footer
                        // prints it after "build".
                        val buildNumber = Build.VERSION.SDK_INT

                        val AndroidVer = Build.VERSION.RELEASE
                        val manufacturer = Build.MANUFACTURER
                        val model = Build.MODEL
                        val zoneId = TimeZone.getDefault().id
                        val isPremiumValue = isPremium.value

                        // The footer is built by concatenation and reads like "version 2.3 (build
                        // 34) using <maker> <model> (Android 14) (Alias x) is_prem=true tz=UTC
                        // ch_1". is_prem is the premium state at the moment of the click.
                        val footer = "\n" +
                                "--\n" +
                                " SleepWatch for Android version " +
                                versionName + " (build " +
                                buildNumber + ") using " +
                                manufacturer + " " + model + " (Android " +
                                AndroidVer + ") (Alias " +
                                alias + ") is_prem=" +
                                isPremiumValue +
                                " tz=" +
                                zoneId +
                                " ch_1"

                        // ACTION_SENDTO with a bare mailto: URI offers only apps that handle
                        // email; the recipient goes in as an EXTRA_EMAIL array.
                        val sendSupportEmailIntent = Intent(Intent.ACTION_SENDTO)
                        sendSupportEmailIntent.data = Uri.parse("mailto:")
                        sendSupportEmailIntent.putExtra(
                            Intent.EXTRA_EMAIL,
                            arrayOf("support@feedback.example")
                        )

                        sendSupportEmailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "Feedback"
                        )

                        sendSupportEmailIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            footer
                        )

                        // Assigning the field replaces any flags already on the intent instead of
                        // adding to them.
                        sendSupportEmailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

                        // If no app handles mailto:, the user is told with a short message.
                        try {
                            context.startActivity(sendSupportEmailIntent)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(context, "No email app found", Toast.LENGTH_LONG).show()
                        }
                    },
                    color = periwinkle,
                ),
                GenericDialogAction(
                    "No thank you",
                    {
                        // Only closes the dialog; nothing is sent.
                        shouldShowPostAppReviewQuestionState.value = false
                    }
                ),

            ),
        )
    }
}

// Index (Monday = 0) of today within the week of the requested day, or null if today is outside that week
internal fun getTodayIndexInRequestedWeek(
    requestedDay: LocalDateTime?
): Int? {
    // A null requested day gives null, the same as a day in another week.
    if (null == requestedDay) return null
    // Uses the system clock in the default time zone, so the result can change when the page is
    // shown across midnight.
    val today = LocalDate.now()
    // The Monday on or before the requested day, and below it the Sunday on or after it, give an
    // inclusive week of seven dates.
    val weekStart = requestedDay
        .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toLocalDate()
    val weekEnd = requestedDay.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).toLocalDate()

    // Example: if the requested day is a Wednesday and today is the Friday of that week, the range
    // contains today and the result is 4; if today is the following Monday, the result is null.
    if ((weekStart..weekEnd).contains(today)) {
        // Monday gives 0 and Sunday gives 6, the same numbering as currentDayOfLastWeek.
        val weekOfDay = today.dayOfWeek.value - 1
        return weekOfDay
    } else {
        return null
    }
}

// Reads and writes of TodayPage's state holders, as the day handlers call them
internal fun currentSleepData(sleepData: State<TodayUIState>): TodayUIState = sleepData.value
/**
 * Each of these reads or writes a single state holder directly, so a write recomposes every
 * composable that reads that holder.
 */
internal fun currentDateValue(currentDate: MutableState<LocalDateTime>): LocalDateTime = currentDate.value
internal fun startDayValue(startDay: MutableState<LocalDateTime>): LocalDateTime = startDay.value
internal fun startWeekIndexValue(startWeekIndex: MutableState<Int>): Int = startWeekIndex.value
/**
 * The holder passed as selectedWeek is the page's weekCount.
 */
internal fun selectedWeekValue(selectedWeek: MutableIntState): Int = selectedWeek.intValue
internal fun selectedDayOfWeekValue(selectedDayOfWeek: MutableIntState): Int = selectedDayOfWeek.intValue
internal fun setSelectedWeek(selectedWeek: MutableIntState, value: Int) { selectedWeek.intValue = value }
internal fun setSelectedDayOfWeek(selectedDayOfWeek: MutableIntState, value: Int) { selectedDayOfWeek.intValue = value }
/**
 * A nullable write: null means today is not in the week being shown.
 */
internal fun setTodayIndex(todayIndex: MutableState<Int?>, value: Int?) { todayIndex.value = value }
internal fun setCurrentDate(currentDate: MutableState<LocalDateTime>, value: LocalDateTime) { currentDate.value = value }
internal fun setSelectedDayText(selectedDayText: MutableState<String>, value: String) { selectedDayText.value = value }
