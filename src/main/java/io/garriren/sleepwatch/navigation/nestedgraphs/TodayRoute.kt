/*
 * Builds the nested "today" navigation graph: a root destination that shows the Today page, plus
 * bottom-sheet destinations for widget details, tagging, sleep edits, surveys, settings toggles,
 * premium upsells and web pages. Sheets that show one night take a nullable "sleepInfoForDate"
 * argument. Each asks a Hilt view model scoped to its back-stack entry to load that night, then
 * reads the result from a field of the same view model. The root reads its "date" and
 * "widgetToScroll" query arguments on each composition and asks TodayVM to scroll, guarded by a
 * flag captured from the builder call. Most sheets close by popping the back stack, while the
 * enable-setting sheets navigate back to the root instead.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.enums.TodayWidgets
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.webView.SleepWatchWebView
import io.garriren.sleepwatch.view.pages.today.TodayPage
import io.garriren.sleepwatch.view.pages.today.sheets.EnableFatiguenessSettingSheet
import io.garriren.sleepwatch.view.pages.today.sheets.EnableRestednessSettingSheet
import io.garriren.sleepwatch.view.pages.today.sheets.FatiguenessSurveySheet
import io.garriren.sleepwatch.view.pages.today.sheets.PostOnboardTroubleshootingSheet
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessSurveySheet
import io.garriren.sleepwatch.view.pages.today.sheets.SleepEditSheet
import io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets.LifecycleTaggingSheet
import io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets.StandaloneTagConfirmationDialog
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.AvgSleepingBloodO2DetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.AvgSleepingHRVDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.AvgSleepingHeartRateDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SevenDaySleepRhythmDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SleepDisruptionDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SleepEfficiencyDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SleepScoreDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SleepingHeartRateDipDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SleepingRespiratoryRateDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.ThreeDaySleepDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.TotalSleepDetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.snoring.SnoreWidgetDetailSheet
import io.garriren.sleepwatch.view.pages.upsell.PremiumUpsellPages
import io.garriren.sleepwatch.view.viewmodels.LifecycleTaggingVM
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import io.garriren.sleepwatch.view.viewmodels.SettingsVM
import io.garriren.sleepwatch.view.viewmodels.SheetDetailVM
import io.garriren.sleepwatch.view.viewmodels.SheetEditVM
import io.garriren.sleepwatch.view.viewmodels.TodayVM
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Registers the graph under the route "today". The bottomSheet destinations need the accompanist
 * bottom-sheet navigator in the enclosing NavHost, which is why the experimental opt-in sits here.
 * startInAppPurchase and triggerInAppReviewFlow are only forwarded to helper objects and never
 * called directly in this function; triggerPermissionCheck is only forwarded to
 * checkTroubleshootPermissions.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.todayRoute(
    navController: NavController,
    onCloseSheet: () -> Unit,
    paddingValues: PaddingValues,
    onHideSheet: () -> Unit,
    setShowReadyToSleep: (Boolean) -> Unit,
    mainViewModel: MainViewModel,
    triggerPermissionCheck: () -> Unit,
    startInAppPurchase: (context: Context, premiumPlan: String, navController: NavController) -> Unit,
    triggerInAppReviewFlow: () -> Unit

) {
    // One argument definition reused by every sheet route that carries "{sleepInfoForDate}".
    // Because it is nullable, a navigate call that leaves the query value out makes getString
    // return null. Each sheet then skips its lookup and falls back to a null or blank entry.
    val sleepInfoNavArgument = navArgument("sleepInfoForDate") {
        type = NavType.StringType
        nullable = true
    }

    // A locked part of a detail sheet opens the upsell: id 0 (the you-vs comparisons) the
    // comparison slide, any other id the locked-graph slide.
    val premiumUpsell: (Int) -> Unit = { upsellId ->
        navController.navigate(if (upsellId == 0) "SHEET_TODAY_COMPARISON_UPSELL" else "SHEET_TODAY_LOCKED_GRAPH_UPSELL")
    }

    // The deep-link scroll request is honoured only once for this graph
    var didUseArguments = false

    // The start destination's pattern carries both query placeholders, so navigating to plain
    // "today" opens the root with both arguments at their "N/A" defaults. The placeholder names
    // {date} and {widgetToScroll} must match the navArgument names declared below, or the values
    // are never bound.
    navigation(startDestination = "today_root?sleepDate={date}&scrollToWidget={widgetToScroll}",route = "today"
    ) {
        // "N/A" is the sentinel for no value given. The date branch below skips parsing on it, and
        // a widget title is acted on only when it equals TodayWidgets.Tagging.value.
        composable("today_root?sleepDate={date}&scrollToWidget={widgetToScroll}", arguments = listOf(navArgument("date"){
            type = NavType.StringType
            defaultValue = "N/A"

        }, navArgument("widgetToScroll"){
            type = NavType.StringType
            defaultValue = "N/A"
        })

        ) {
            // Both view models come from hiltViewModel() with no explicit owner, so they are
            // scoped to this back-stack entry and survive recomposition. Every sheet below gets
            // its own instances, not these.
            val vm: TodayVM = hiltViewModel()
            // settingsVM supplies the app settings state and transactionHelper to TodayPage, and
            // it backs the survey and settings listeners built below.
            val settingsVM: SettingsVM = hiltViewModel()
            val sleepData = vm.sleepDataFlow
            // Collecting the redirect flow as State makes this destination recompose whenever
            // MainViewModel publishes a new redirect value.
            val value = mainViewModel.redirectToTodayTab.collectAsState()
            Log.d("AppOpenIntervention", "value in today route $value")

            // With a redirect pending, the Today data is refreshed first and the event is consumed
            // right after, both during composition. The next recomposition refreshes again only if
            // the flow still reads true at that point.
            if (value.value) {
                vm.triggerRefresh()
                mainViewModel.consumeRedirectToTodayTabEvent()

            }

            // This check runs during composition. The static flag is cleared before anything else,
            // so later recompositions cannot queue the troubleshooting sheet a second time. The
            // permission check and the navigation are launched on the main dispatcher, so the
            // navigate call happens outside the composition pass. The sheet opens only when data or
            // a permission is missing and the user has not chosen "Don't show again".
            if (MainViewModel.showTroubleShootModal) {
                MainViewModel.showTroubleShootModal = false
                CoroutineScope(Dispatchers.Main).launch {
                    checkTroubleshootPermissions(triggerPermissionCheck, navController, mainViewModel)
                }
            }
            vm.numberOfDaysTracked.collectAsState()

            // Every listener here is passed by position, so this list must follow the
            // TodayListeners constructor's parameter order exactly.
            val listeners = TodayListeners(
                TodayTagGroupListener(vm, navController),
                TodayLifecycleTaggingModalListener(vm, navController),
                TodayLifestyleTaggingAltListener(vm, navController),
                TodayUnanswerLifestyleTagListener(vm),
                TodaySleepEditSheetListener(vm, navController),
                TodayGenericWidgetSheetListener(vm, navController),
                TodayUpsellSheetListener(vm, navController),
                TodayRestednessSurveyListener(settingsVM, navController),
                TodayFatiguenessSurveyListener(settingsVM, navController),
                TodayPopBackListener(navController),
                TodaySettingsOptionListener(settingsVM, navController),
                TodayDeleteSleepListener(vm),
                setShowReadyToSleep,
                TodayPagerStateListener(vm),
                TodayBottomPaddingProvider(paddingValues),
                TodayRefreshListener(vm),
                TodayInAppReviewListener(triggerInAppReviewFlow),
                TodayAmplitudeEventListener(mainViewModel)
            )


            // TodayPage gets a mix of positional and named arguments. The last two,
            // vm.numberOfDaysTracked and vm.alias, are positional after named ones. Kotlin accepts
            // that only while every named argument before them sits at its declared position, so
            // reordering either these arguments or TodayPage's parameters breaks the call. The
            // flows and state holders are passed in without being collected here.
            TodayPage(
                vm.bodyProfileCallInFlightFlow,
                vm.syncCallCallInFlightFlow,
                listeners,
                vm.isLoaded,
                TodayRouteSleepDataUpdate3_2(vm),
                sleepDataFlow = sleepData,
                sleepWatchSettings = settingsVM.appSettingsState,
                internetAccess = vm.isOnlineFlow,
                isPremiumFlow = vm.isPremiumFlow,
                tagGroupFlow = vm.newTagInfoFlow,
                fourOfLastSevenDays = true,
                transactionHelper = settingsVM.transactionHelper,
                scrollState = vm.scrollState,
                lastSyncDateFlow = vm.lastSyncDateFlow,
                vm.numberOfDaysTracked,
                vm.alias
            )


            // Reset to null on every composition and set only when a "date" argument parses. The
            // Tagging scroll request below needs it to be non-null.
            var currentDate: LocalDateTime? = null

            val dateArgument = it.arguments?.getString("date")

            // getString returns null here only if the arguments bundle itself is missing. An
            // absent query value arrives as the "N/A" default, which the next check filters out.
            dateArgument?.let { date ->

                Log.d("Argument", date)

                if (date != "N/A") {
                    val formattedDate =
                        date.removeSurrounding("\"") // Sample value to pass in arguments is "2024-01-11"
                    // SimpleDateFormat uses the default locale and time zone and is lenient by
                    // default, so an out-of-range field such as a thirteenth month rolls into the
                    // next year instead of failing. parse reads from the start of the text and
                    // ignores anything after the date. Text that does not begin with a date in
                    // this shape makes parse throw ParseException.
                    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
                    val dateDecoded = dateFormatter.parse(formattedDate)
                    // The parsed Date is midnight of that day in the default time zone. Converting
                    // it back through ZoneId.systemDefault() gives a LocalDateTime at 00:00 of the
                    // same calendar day. For example, a quoted ten-character yyyy-MM-dd value
                    // loses its two quotes above and becomes that day at 00:00.
                    dateDecoded?.let { decoded ->
                        val localDateTime = decoded.toInstant()
                            .atZone(ZoneId.systemDefault())
                            .toLocalDateTime()

                        // currentDate is a local var captured by this lambda, so the assignment is
                        // visible to the widget check below in the same composition pass.
                        currentDate = localDateTime


                    }
                }


            }

            val widgetTitleToScroll =
                it.arguments?.getString("widgetToScroll")

            // widgetToScroll uses the same "N/A" default and has its surrounding quotes stripped
            // the same way as the date. Any title other than the Tagging value is only logged.
            widgetTitleToScroll?.let { title ->

                Log.d("Argument", title)

                val trimmedWidgetTitleToScroll =
                    title.removeSurrounding("\"")

                if (trimmedWidgetTitleToScroll == TodayWidgets.Tagging.value) {

                    // A Tagging request without a parsed date does nothing, because the scroll
                    // needs both a date and a widget.
                    currentDate?.let { date ->

                        if (!didUseArguments) {

                            // didUseArguments is the var captured from the enclosing todayRoute
                            // call. Every composition and every later visit to this destination
                            // shares it for as long as this graph is in use. Once it is set, later
                            // deep links carrying new arguments no longer scroll.
                            vm.scrollToDateAndWidget(date, TodayWidgets.Tagging)

                            // The flag is flipped in a coroutine on MainScope rather than inline,
                            // so it changes only after this composition pass. A composition that
                            // runs before the coroutine does still sees false and calls
                            // scrollToDateAndWidget again.
                            MainScope().launch {
                                didUseArguments = true
                            }


                        }


                    }


                }

            }


        }

        // Each widget detail sheet uses the same lookup: call getSleepInfo, then read
        // realmSleepInfoDbEntry right away. The sheet sees the night in this pass only if the
        // field is already set when getSleepInfo returns. The lookup runs on every recomposition
        // of the sheet, not once.
        bottomSheet(
            "sheet_sleepscore?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {

            val vm: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            // With no argument the let block is skipped, so sleepInfo stays null and the sheet
            // gets no entry.
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDate?.let { dateString ->
                vm.getSleepInfo(dateString)
                vm.realmSleepInfoDbEntry
            }

            // The requested day comes from the view model's uiState. When uiState or its
            // requestedDay is null, the sheet is shown against the current local date and time
            // instead.
            val dateValue: LocalDateTime = vm.uiState?.requestedDay ?: LocalDateTime.now()

            // A night flagged doNotTrack reaches the score sheet as null, so it renders the same
            // way as a night with no data. A null sleepInfo also yields false here.
            val isDoNotTrackDay = sleepInfo?.doNotTrack == true

            // The body profile is read once per composition from the view model's state holder. A
            // null holder becomes a null bodyProfile through the safe call below.
            val bodyProfileResponse = vm.bodyProfileState.value

            SleepScoreDetailSheet(
                sleepInfoDbEntry = if (isDoNotTrackDay) null else sleepInfo,
                bodyProfile = bodyProfileResponse?.bodyProfileResponse,
                onClose = {
                    navController.popBackStack()
                },
                currentDay = dateValue
            )
        }
        // Unlike the score sheet, the efficiency sheet receives the loaded entry even for
        // doNotTrack nights. premiumUpsell is passed through unchanged, so the id the sheet
        // supplies picks the upsell slide.
        bottomSheet(route = "sheet_sleep_efficiency?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val vm: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDate?.let { dateString ->
                vm.getSleepInfo(dateString)
                vm.realmSleepInfoDbEntry
            }
            val dateValue: LocalDateTime = vm.uiState?.requestedDay ?: LocalDateTime.now()
            // isPremium is read once per composition and handed on as a plain Boolean.
            val isPremium = vm.isPremium.value


            SleepEfficiencyDetailSheet(
                dateValue,
                sleepInfo,
                isPremium,
                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        // The seven-day rhythm sheet gets the body profile from the same SheetDetailVM alongside
        // the entry. doNotTrack nights are not filtered out here.
        bottomSheet(route = "sheet_sleep_rhythm?sleepInfoForDate={sleepInfoForDate}", arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDateText = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDateText?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry
            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value
            SevenDaySleepRhythmDetailSheet(
                entry = sleepInfo,
                isPremium = isPremium,
                response = viewModel.bodyProfileState.value?.bodyProfileResponse,
                currentDay = dateValue,
                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        // The disruption sheet follows the same lookup pattern. A null bodyProfileState value
        // becomes a null bodyProfileData.
        bottomSheet(route = "sheet_sleep_disruption?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()

            val sleepInfoForDateText = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDateText?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry
            }

            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()

            val isPremium = viewModel.isPremium.value


            SleepDisruptionDetailSheet(
                requestDate = dateValue,
                sleepInfo = sleepInfo,
                bodyProfileData = viewModel.bodyProfileState.value?.bodyProfileResponse,

                onClose = {
                    navController.popBackStack()
                },
                isPremium = isPremium,
                premiumUpsell = premiumUpsell
            )
        }
        // The total-sleep sheet filters doNotTrack nights to null, like the score sheet. Its
        // upsell callback ignores any id and always calls premiumUpsell(1), which opens
        // SHEET_TODAY_LOCKED_GRAPH_UPSELL. The edit-goal action navigates without popping, so the
        // goal sheet opens on top of this one.
        bottomSheet(route = "sheet_total_sleep?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDateText = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDateText?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry

            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value

            TotalSleepDetailSheet(
                currentDay = dateValue,
                isPremium = isPremium,
                bodyProfile = viewModel.bodyProfileState.value?.bodyProfileResponse,
                sleepInfoDbEntry = if (sleepInfo?.doNotTrack == true) null else sleepInfo,
                onOpenEditSleepGoalSheet = {
                    navController.navigate("sheet_settings_sleep_time_goal")
                },
                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = { premiumUpsell(1) }
            )
        }
        // The respiratory rate, blood oxygen, HRV, heart rate and heart-rate dip sheets all take
        // the same inputs. These are the loaded night with doNotTrack not filtered, the premium
        // flag, the requested day, the body profile and the shared upsell callback.
        bottomSheet(route = "sheet_sleeping_respiration_rate?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDate?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry
            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value

            val bodyProfileResponse = viewModel.bodyProfileState.value

            SleepingRespiratoryRateDetailSheet(
                sleepInfoDbEntry = sleepInfo,
                bodyProfile = bodyProfileResponse?.bodyProfileResponse,
                isPremium = isPremium,
                currentDay = dateValue,

                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        bottomSheet(route = "sheet_sleeping_blood_o2?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDateText = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDateText?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry
            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value
            val bodyProfileResponse = viewModel.bodyProfileState.value



            AvgSleepingBloodO2DetailSheet(
                sleepInfoDbEntry = sleepInfo,
                isPremium = isPremium,
                currentDay = dateValue,
                bodyProfile = bodyProfileResponse?.bodyProfileResponse,


                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        // The route is spelled "sheet_agv_sleeping_hrv", and callers must use exactly that string.
        // NavController.navigate throws IllegalArgumentException for a route that no destination
        // matches.
        bottomSheet(route = "sheet_agv_sleeping_hrv?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDate?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry
            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value
            val bodyProfileResponse = viewModel.bodyProfileState.value



            AvgSleepingHRVDetailSheet(
                sleepInfoDbEntry = sleepInfo,
                isPremium = isPremium,
                currentDay = dateValue,
                bodyProfile = bodyProfileResponse?.bodyProfileResponse,

                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        bottomSheet(route = "sheet_avg_sleeping_heart_rate?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDate?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry
            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value

            val bodyProfileResponse = viewModel.bodyProfileState.value


            AvgSleepingHeartRateDetailSheet(
                sleepInfoDbEntry = sleepInfo,
                isPremium = isPremium,
                currentDay = dateValue,
                bodyProfile = bodyProfileResponse?.bodyProfileResponse,


                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        bottomSheet(route = "sheet_avg_sleeping_heart_rate_dip?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry? = sleepInfoForDate?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.realmSleepInfoDbEntry

            }
            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
            val isPremium = viewModel.isPremium.value

            val bodyProfileResponse = viewModel.bodyProfileState.value


            SleepingHeartRateDipDetailSheet(
                sleepInfoDbEntry = sleepInfo,
                bodyProfile = bodyProfileResponse?.bodyProfileResponse,
                isPremium = isPremium,
                currentDay = dateValue,


                onClose = {
                    navController.popBackStack()
                },
                premiumUpsell = premiumUpsell
            )
        }
        // This route and "sheet_lifecycle_tagging_modal" below have identical bodies. Both start
        // from a blank SleepInfoDbEntry() and keep it when the argument is missing or the lookup
        // leaves the field null. That way the dialog and the add and remove calls always receive a
        // non-null entry.
        bottomSheet(
            "sheet_lifecycle_tagging_modal_alt?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {
            val taggingViewModel: LifecycleTaggingVM = hiltViewModel()
            val sleepInfoForDateString = it.arguments?.getString("sleepInfoForDate")
            var sleepinfo = SleepInfoDbEntry()

            sleepInfoForDateString?.let { dateString ->
                taggingViewModel.getSleepInfo(dateString)
                sleepinfo = taggingViewModel.realmSleepInfoDbEntry ?: SleepInfoDbEntry()
            }

            // The add and remove lambdas capture the local var, so they act on whichever entry it
            // holds at the end of this composition pass. The tag being edited comes from
            // tagDbEntryToEdit in the view model, not from the route.
            StandaloneTagConfirmationDialog(
                tag = taggingViewModel.tagDbEntryToEdit,
                uiStateFlow = taggingViewModel.taggingFlow,
                sleepInfoDbEntry = sleepinfo,
                onAddTag = { tag, answer -> taggingViewModel.addTag(tag, answer, sleepinfo) },
                onRemoveTag = { tag -> taggingViewModel.removeTag(tag, sleepinfo) },
                onClose = { navController.popBackStack() })

        }

        bottomSheet(
            "sheet_lifecycle_tagging_modal?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {
            val taggingViewModel: LifecycleTaggingVM = hiltViewModel()
            val sleepInfoForDateString = it.arguments?.getString("sleepInfoForDate")
            var sleepInfo: SleepInfoDbEntry = SleepInfoDbEntry()

            sleepInfoForDateString?.let { dateString ->

                taggingViewModel.getSleepInfo(dateString)
                sleepInfo = taggingViewModel.realmSleepInfoDbEntry ?: SleepInfoDbEntry()
            }

            StandaloneTagConfirmationDialog(
                tag = taggingViewModel.tagDbEntryToEdit,
                uiStateFlow = taggingViewModel.taggingFlow,
                sleepInfoDbEntry = sleepInfo,
                onAddTag = { tag, answer -> taggingViewModel.addTag(tag, answer, sleepInfo) },
                onRemoveTag = { tag -> taggingViewModel.removeTag(tag, sleepInfo) },
                onClose = { navController.popBackStack() })

        }
        // The full tagging sheet keeps a nullable entry, which stays null when no argument is
        // given. For doNotTrack nights the sheet is shown a null entry, yet onAddTag and
        // onRemoveTag still receive the loaded entry.
        bottomSheet(route = "lifecycle_tagging?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)) {
            val viewModel: LifecycleTaggingVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            var sleepInfo: SleepInfoDbEntry? = null

            sleepInfoForDate?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                sleepInfo = viewModel.realmSleepInfoDbEntry
            }

            LifecycleTaggingSheet(
                uiStateFlow = viewModel.taggingFlow,
                onAddTag = { tag, answer -> viewModel.addTag(tag, answer, sleepInfo) },
                onRemoveTag = { tag -> viewModel.removeTag(tag, sleepInfo) },
                onClose = { navController.popBackStack() },
                entry = if(sleepInfo?.doNotTrack == true) null else sleepInfo,
                confirmationOverride = viewModel.tagConfirmationOverride,
            )
        }

        // The three-day sheet makes two lookups with the same date string and reads both results
        // right after them. With no argument it gets a null entry and an empty list. The list's
        // element type allows null, so the sheet must handle null days inside it.
        bottomSheet(
            "sheet_three_day?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            var sleepInfo: SleepInfoDbEntry? = null
            var threeDaySleepInfo: List<SleepInfoDbEntry?> = listOf()

            sleepInfoForDate?.let { dateString ->
                viewModel.getSleepInfo(dateString)
                viewModel.getThreeDaySleepInfo(dateString)
                sleepInfo = viewModel.realmSleepInfoDbEntry
                threeDaySleepInfo = viewModel.realmLastThreeDays
            }

            val dateValue: LocalDateTime = viewModel.uiState?.requestedDay ?: LocalDateTime.now()

            ThreeDaySleepDetailSheet(
                currentDay = dateValue,
                entry = if (sleepInfo?.doNotTrack == true) null else sleepInfo,
                lastThreeDays = threeDaySleepInfo,
                onClose = {
                    navController.popBackStack()
                }
            )
        }
        // The edit sheet takes no route arguments; what it edits comes from SheetEditVM's own
        // currentDate and sleepInfoDb. setShowReadyToSleep(false) runs on every composition of
        // this sheet, not just when it opens.
        bottomSheet(
            "sheet_sleep_edits"
        ) {
            setShowReadyToSleep(false)

            val viewModel: SheetEditVM = hiltViewModel()
            val sleepScoreEntryToEdit = viewModel.sleepInfoDb
            val uiDateToEdit = viewModel.currentDate

            // uiDateToEdit!! throws NullPointerException if SheetEditVM's currentDate is null when
            // the sheet composes. On completion the edited values go to rhrWithSleepEdits, and the
            // pop follows directly with no result check.
            SleepEditSheet(
                uiDateToEdit!!,
                sleepScoreEntryToEdit,
                viewModel.appSettingsState.value,
                onClose = { navController.popBackStack() },
                onCompleteEdit = { sleepValues, timeToFallAsleep, restedness ->

                    viewModel.rhrWithSleepEdits(sleepValues, timeToFallAsleep, restedness)
                    navController.popBackStack()


                })


        }

        // The survey sheets load the night through a SheetDetailVM but submit through a
        // SettingsVM, both scoped to this entry. When the argument or the lookup is missing, they
        // fall back to a blank SleepInfoDbEntry(), so the submit call always has a non-null entry.
        bottomSheet(
            "sheet_settings_restedness_survey?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {
            val settingsVM: SettingsVM = hiltViewModel()
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry = sleepInfoForDate?.let { date ->
                viewModel.getSleepInfo(date)
                viewModel.realmSleepInfoDbEntry
            } ?: SleepInfoDbEntry()


            RestednessSurveySheet(
                onCancel = { navController.popBackStack() },
                onSubmit = { questionResponse ->

                    // Sent to the backend; stored on the night once the backend accepts it.
                    settingsVM.onAnswerRestednessSurvey(questionResponse, sleepInfo)

                    navController.popBackStack()

                })

        }


        // Turning the setting on calls onSaveRestedness with empty success and failure callbacks
        // and then navigates at once. The outcome of the save does not change what this sheet
        // does.
        bottomSheet(
            "sheet_enable_restedness_setting"
        ) {
            val viewModel: SettingsVM = hiltViewModel()

            EnableRestednessSettingSheet(
                onCancel = {
                    navController.popBackStack()
                },
                onEnableSetting = {
                    viewModel.onSaveRestedness(true, onSuccess = {}, onFail = {})
                    navController.navigate("today_root") {
                        // "today_root" matches the root's pattern because its query arguments are
                        // optional, so the root opens with both set to "N/A". popUpTo with
                        // inclusive removes this sheet and anything above it. The earlier root
                        // entry below the sheet stays on the stack, so the new root sits on top of
                        // it.
                        popUpTo("sheet_enable_restedness_setting") {
                            inclusive = true
                        }
                    }


                }
            )

        }


        // Same steps as the restedness survey: the answer goes to onAnswerFatiguenessSurvey with
        // the loaded or blank entry, and the sheet closes right after.
        bottomSheet(
            "sheet_settings_fatigueness_survey?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {

            val settingsVM: SettingsVM = hiltViewModel()
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            val sleepInfo: SleepInfoDbEntry = sleepInfoForDate?.let { date ->
                viewModel.getSleepInfo(date)
                viewModel.realmSleepInfoDbEntry
            } ?: SleepInfoDbEntry()


            FatiguenessSurveySheet(
                onCancel = { navController.popBackStack() },
                onSubmit = { questionResponse ->

                    settingsVM.onAnswerFatiguenessSurvey(questionResponse, sleepInfo)
                    navController.popBackStack()
                }
            )

        }

        bottomSheet(
            "sheet_enable_fatigueness_setting"
        ) {
            val viewModel: SettingsVM = hiltViewModel()

            EnableFatiguenessSettingSheet(
                onCancel = {
                    navController.popBackStack()
                },
                onEnableSetting = {
                    viewModel.onSaveFatigueness(true, onSuccess = {}, onFail = {})

                    navController.navigate("today_root") {
                        // Mirrors the restedness setting flow: save with no-op callbacks, then
                        // push a new root in place of this sheet while the earlier root stays
                        // below it.
                        popUpTo("sheet_enable_fatigueness_setting") {
                            inclusive = true
                        }
                    }

                }
            )

        }


        // This sheet opens on page 0 with TodayRouteYearlySubPurchase26_1, the same page and
        // handler as "sheet_today_sleep_score_upsell". The terms and privacy links open as sheets
        // on top, so closing them returns here.
        bottomSheet(
            "trends_premium_upsell"
        ) {
            // Each upsell entry point opens the pager on its own initialPage. Purchases always go
            // to the yearly subscription.
            PremiumUpsellPages(
                initialPage = 0,
                onPurchase = TodayRouteYearlySubPurchase26_1(startInAppPurchase, navController),
                onTerms = {
                    navController.navigate("TERMS_OF_USE")
                },
                onPrivacyPolicy = {
                    navController.navigate("PRIVACY_POLICY")
                },
                onClose = {
                    navController.popBackStack()
                }
            )

        }
        // The two snore routes have identical bodies. The night and its audio recording session
        // load for every user, but only premium users see the detail sheet. Everyone else gets the
        // upsell pager at page 2 with TodayRouteYearlySubPurchase25_3. Inside the premium branch,
        // the isPremium passed on is always true.
        bottomSheet(
            "sheet_snore_graph_widget?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            var sleepInfo: SleepInfoDbEntry? = null
            var audioSessionInfo: AudioRecordingSessionDbEntry? = null

            sleepInfoForDate?.let { date ->

                viewModel.getSleepInfo(date)
                sleepInfo = viewModel.realmSleepInfoDbEntry
                // The audio session uses the same fetch-then-read pattern as the night, and
                // audioSessionInfo stays null when no argument is given.
                viewModel.getAudioRecordingSession(date)
                audioSessionInfo = viewModel.audioSessionDbEntry

            }

            if (viewModel.isPremium.value) {
                val requestedDay = viewModel.uiState?.requestedDay ?: LocalDateTime.now()
                SnoreWidgetDetailSheet(
                    sleepInfo = sleepInfo,
                    audioRecordingSession = audioSessionInfo,
                    isPremium = viewModel.isPremium.value,
                    currentDay = requestedDay,
                    onClose = { navController.popBackStack() }
                )
            } else {
                PremiumUpsellPages(
                    initialPage = 2,
                    onPurchase = TodayRouteYearlySubPurchase25_3(startInAppPurchase, navController),
                    onTerms = {
                        navController.navigate("TERMS_OF_USE")
                    },
                    onPrivacyPolicy = {
                        navController.navigate("PRIVACY_POLICY")
                    },
                    onClose = {
                        navController.popBackStack()
                    }
                )
            }
        }

        bottomSheet(
            "sheet_snore_widget?sleepInfoForDate={sleepInfoForDate}",
            arguments = listOf(sleepInfoNavArgument)
        ) {
            val viewModel: SheetDetailVM = hiltViewModel()
            val sleepInfoForDate = it.arguments?.getString("sleepInfoForDate")
            var sleepInfo: SleepInfoDbEntry? = null
            var audioSessionInfo: AudioRecordingSessionDbEntry? = null

            sleepInfoForDate?.let { date ->

                viewModel.getSleepInfo(date)
                sleepInfo = viewModel.realmSleepInfoDbEntry
                viewModel.getAudioRecordingSession(date)
                audioSessionInfo = viewModel.audioSessionDbEntry

            }

            if (viewModel.isPremium.value) {
                val requestedDay = viewModel.uiState?.requestedDay ?: LocalDateTime.now()

                SnoreWidgetDetailSheet(
                    sleepInfo = sleepInfo,
                    audioRecordingSession = audioSessionInfo,
                    isPremium = viewModel.isPremium.value,
                    currentDay = requestedDay,
                    onClose = { navController.popBackStack() }
                )
            } else {
                PremiumUpsellPages(
                    initialPage = 2,
                    onPurchase = TodayRouteYearlySubPurchase25_3(startInAppPurchase, navController),
                    onTerms = {
                        navController.navigate("TERMS_OF_USE")
                    },
                    onPrivacyPolicy = {
                        navController.navigate("PRIVACY_POLICY")
                    },
                    onClose = {
                        navController.popBackStack()
                    }
                )
            }
        }
        // Upsell slides by route: this one and trends open page 0, the comparison upsell page 1
        // and the locked-graph upsell page 2. premiumUpsell above maps id 0 to the comparison
        // route and any other id to the locked-graph route. Each route passes its own purchase
        // handler.
        bottomSheet(
            "sheet_today_sleep_score_upsell"
        ) {
            PremiumUpsellPages(
                initialPage = 0,
                onPurchase = TodayRouteYearlySubPurchase26_1(startInAppPurchase, navController),
                onTerms = {
                    navController.navigate("TERMS_OF_USE")
                },
                onPrivacyPolicy = {
                    navController.navigate("PRIVACY_POLICY")
                },
                onClose = {
                    navController.popBackStack()
                }

            )
        }
        bottomSheet(
            "SHEET_TODAY_COMPARISON_UPSELL"
        ) {
            PremiumUpsellPages(
                initialPage = 1,
                onPurchase = TodayRouteYearlySubPurchase27_1(startInAppPurchase, navController),
                onTerms = {
                    navController.navigate("TERMS_OF_USE")
                },
                onPrivacyPolicy = {
                    navController.navigate("PRIVACY_POLICY")
                },
                onClose = {
                    navController.popBackStack()
                })
        }
        bottomSheet(
            "SHEET_TODAY_LOCKED_GRAPH_UPSELL"
        ) {
            PremiumUpsellPages(
                initialPage = 2,
                onPurchase = TodayRouteYearlySubPurchase28_1(startInAppPurchase, navController),
                onTerms = {
                    navController.navigate("TERMS_OF_USE")
                },
                onPrivacyPolicy = {
                    navController.navigate("PRIVACY_POLICY")
                },
                onClose = {
                    navController.popBackStack()
                })
        }
        // The terms and privacy pages load their URLs from string resources into SleepWatchWebView
        // inside a bottom sheet. Closing pops back to whichever destination opened them.
        bottomSheet(route = "TERMS_OF_USE") {
            SleepWatchWebView(
                url = stringResource(R.string.terms_of_service_url),
                onClose = { navController.popBackStack() })
        }
        bottomSheet("PRIVACY_POLICY") {
            SleepWatchWebView(
                url = stringResource(R.string.privacy_policy_url),
                onClose = { navController.popBackStack() })
        }
        // The route is spelled "SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION", and navigation to it
        // must use that exact spelling. A TodayVM scoped to this sheet supplies only the tracking
        // mode, and the shared MainViewModel is passed through. Both dismiss callbacks here run
        // the same two steps in order: pop the sheet, then reset the troubleshoot sheet text in
        // MainViewModel.
        bottomSheet(route = "SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION") {

            val viewModel: TodayVM = hiltViewModel()

            val sleepTrackingMode = viewModel.sleepTrackingMode

            PostOnboardTroubleshootingSheet(
                context = navController.context,
                mainViewModel = mainViewModel,
                trackingMode = sleepTrackingMode,
                onDismiss = {
                    navController.popBackStack()
                    mainViewModel.resetTroubleshootActivityRecognitionPermissionSheetText()
                },
                onDismissPermanently = {
                    navController.popBackStack()
                    mainViewModel.resetTroubleshootActivityRecognitionPermissionSheetText()


                })

        }


    }


}
