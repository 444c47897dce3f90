/*
 * Runs the onboarding screens as one horizontal pager. Each page is picked by its OnboardingPages
 * index, and swiping is turned off, so the page changes only through animateScrollToPage calls
 * launched in a shared coroutine scope. Most pages get an action object built from the flow's
 * callbacks together with that pager state and scope. The height, sex, weight and birthday answers
 * live in one remembered OnboardingInfo state, which is passed to the completion actions. The
 * login, biometrics and consent flags are MutableState objects supplied by the caller, and an
 * effect keyed on them moves a logged-in user ahead.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.ChangeNavigationBarColor
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.util.equalsAny
import io.garriren.sleepwatch.util.notificationsEnabled
import io.garriren.sleepwatch.view.pages.more.LoginPage
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
fun OnboardingFlow(
    preloadedOnboardingInfo: OnboardingInfo,
    isOffline: () -> Boolean,
    isPremiumFlow : StateFlow<Boolean>,
    setSurveyAnswers : (List<String>) -> Unit,
    profileOnly : Boolean,
    noPagerIndicator : Boolean,
    biometricsState: MutableState<Boolean>,
    legalConsentState: MutableState<Boolean>,
    safetyConsentState: MutableState<Boolean>,
    notificationPermissionAnswered: MutableState<Boolean>,
    onAskPermission: (String) -> Unit,
    onSkipLogin: ()->Unit,
    loginState: MutableState<Boolean>,
    onComplete : (onboardingInfo: OnboardingInfo, context: Context) -> Unit,
    onUpsellComplete: ()-> Unit,
    onLogin : (LogInInfo, onSuccess: ()-> Unit, onFailure: ()-> Unit ) -> Unit,
    onForgotPassword : (String, onSuccess: ()-> Unit, onFailure: ()-> Unit ) -> Unit,
    onCompleteBodyProfile: (height : Double,weight: Double,birthday:String,sex:Int,theme : String) -> Unit,
    onAcceptTOS : () -> Unit = {},
    onAcceptSafetyInstructions : () -> Unit = {},
    checkPermissionsGranted : (Context,(Boolean) -> Unit) -> Unit,
    setTrackingMode: (SleepTrackingMode) -> Unit,
    onRequestPhysicalActivity: ((Boolean) -> Unit) -> Unit,
    initializeBillingClient: (Context) -> Unit,
    startInAppPurchase : (Context,String, (Boolean) -> Unit) -> Unit,
    sendAmplitudeEvent: (SleepWatchAmplitudeEvent) -> Unit,
    setIAPLocation : (SleepWatchAmplitudeIAPSourceLocation) -> Unit
) {

    // Tied to this composition. Click handlers and page actions use it to launch pager animations,
    // because animateScrollToPage is a suspend call and cannot run directly from a callback.
    val scope = rememberCoroutineScope()

    // Survives recomposition and is handed to OnLoginResult along with onLogin. Only that action
    // can see or change it here.
    val logInInfo = remember { mutableStateOf(LogInInfo()) }

    // One state object is shared by LoginPage and OnLoginResult, so whatever the action writes
    // shows up on the page.
    val badEntry = remember { mutableStateOf(false) }


    // Holds the body-profile answers that the height, sex, weight and birthday pages read and that
    // their actions receive as a state object.
    var onBoardingInfo = remember {
        mutableStateOf(preloadedOnboardingInfo)
    }
    // Runs on every recomposition of OnboardingFlow, so the value is set back to the latest
    // preloadedOnboardingInfo argument each time.
    onBoardingInfo.value = preloadedOnboardingInfo


    // remember with no keys keeps the first state object passed in. If the caller later passes a
    // different MutableState, this still points at the original. The same holds for the next three
    // values.
    val hasLegalConsent = remember {
        legalConsentState
    }

    val hasSafetyConsent = remember {
        safetyConsentState
    }

    val hasBiometrics = remember {
        biometricsState
    }

    val hasLoggedInState = remember{
        loginState
    }

    // Starts on page index 0. This one state is read by the indicator, the skip link, the back
    // handler, the pager and the login effect.
    val pagerState = rememberPagerState()

    val context = LocalContext.current


    // Recomposes the flow whenever isPremiumFlow emits. The resulting State is passed to the
    // completion and safety actions, which read its current value.
    val isPremium = isPremiumFlow.collectAsState()


    // Keyed on Unit, so it runs once when the flow first enters composition. The welcome-screen
    // event is posted to the main looper 2000 ms later.
    LaunchedEffect(Unit){
        initializeBillingClient(context)
        Handler(Looper.getMainLooper()).postDelayed({
            sendAmplitudeEvent(SleepWatchAmplitudeEvent.PresentedWelcomeScreenOfOnboardingFlow)
        }, 2000)

    }

    // Copies the parameter in again whenever its value changes between compositions.
    LaunchedEffect(preloadedOnboardingInfo){
        onBoardingInfo.value = preloadedOnboardingInfo
    }


    // Logs on every recomposition, not only when the flow is first built.
    Log.d("Onboard", "Flow created with biometrics ${onBoardingInfo.value.doubleHeightInches} " )


    // Uses the same color as the column background below.
    ChangeNavigationBarColor(SleepBlack)

    Column(
        modifier = Modifier.background(SleepBlack),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Box(modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Shown only once the current page index is 3 or more, because the check is index
            // greater than 1. For example, on page 2 the dots appear, while on pages 0 and 1 they
            // do not. noPagerIndicator hides them everywhere.
            if (pagerState.currentPage > 1  && !noPagerIndicator) {
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.TopCenter),
                    activeColor = MaterialTheme.colorScheme.primaryContainer,
                    inactiveColor = AlmostSleepBlack,
                    indicatorWidth = 4.dp,
                )
            }

            // Appears only on the four body-profile pages, and never in profile-only mode.
            if (!profileOnly && pagerState.currentPage.equalsAny(
                    OnboardingPages.HowTall.index,
                    OnboardingPages.BioSex.index ,
                    OnboardingPages.WhatWeight.index ,
                    OnboardingPages.Birthday.index
                )) {
                Text(
                    text = stringResource(id = R.string.skip),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 48.dp)
                        .align(Alignment.BottomEnd)
                        .clickable {
                            // Skipping moves to the next index without calling that page's action,
                            // so nothing is written into onBoardingInfo for the skipped answer.
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)

                            }
                        },
                    color = Color.Gray,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge

                )
            }


        }


        // Always enabled while the flow is composed. System back is therefore consumed here and
        // never leaves the flow. On the three excluded pages a back press does nothing at all.
        BackHandler {
            Log.d("Back", "handler")

            //prevent user from accidentally backing onto welcome
            if (pagerState.currentPage != OnboardingPages.Welcome.index &&
                pagerState.currentPage != OnboardingPages.FirstThings.index
                && pagerState.currentPage != OnboardingPages.Insights.index
                ) {

                // Steps back exactly one index, wherever the forward navigation came from. For
                // example, after the login effect jumps straight to the legal consent page, back
                // lands on the page just before it.
                scope.launch {
                    pagerState.animateScrollToPage(pagerState.currentPage - 1)

                }
            }
        }


        // One page per OnboardingPages entry. weight(1f) gives the pager all the height left below
        // the top box.
        HorizontalPager(
            count = OnboardingPages.entries.size,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterHorizontally),
            state = pagerState,
            userScrollEnabled = false,

            ) {
            // it is the page index being drawn. An index that matches no branch draws an empty
            // page.
            when (it) {
                OnboardingPages.Welcome.index -> {
                    // The survey's answers and its done flag are stored in the "MyPreferences" file.
                    val prefs =  context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                    // The submitter gets the pager state and scope along with the answers
                    // callback.
                    WelcomeToSleepWatch(
                        SurveyAnswersSubmitter(prefs, setSurveyAnswers, scope, pagerState, sendAmplitudeEvent)
                    )
                }

                OnboardingPages.Login.index -> {
                      // A successful login moves on past the body profile when it is known. A failed
                      // one sets badEntry, which LoginPage shows.
                      LoginPage(
                          skippable = true,
                          badEntry = badEntry,
                          onLoginInfoObtained = OnLoginResult(logInInfo, onLogin, scope, pagerState,
                              sendAmplitudeEvent, hasBiometrics, badEntry),
                          forgotPassword = OnForgotPassword(onForgotPassword),
                          isOffline = isOffline,
                          navAction = OnSkipLogin(onSkipLogin, scope, pagerState, sendAmplitudeEvent),
                          partOfOnboardingFlow = true
                      )
                }

                OnboardingPages.FirstThings.index ->  {
                    // A known age counts only when it is neither null nor 0. For example, an age
                    // of 34 jumps at once to the next index and shows nothing, while 0 or null
                    // shows FirstThingsFirst. Profile-only mode always shows the page.
                    if (!profileOnly && preloadedOnboardingInfo.age != null && preloadedOnboardingInfo.age != 0) {
                        LaunchedEffect(Unit) {
                            pagerState.animateScrollToPage(OnboardingPages.FirstThings.index + 1)

                        }
                    }else{
                        // The action is built from only the scope and pager state.
                        FirstThingsFirst(ScrollToHowTall(scope, pagerState))
                    }


                }

                OnboardingPages.HowTall.index -> {

                    Log.d("PreLoadOnboard", "height ${onBoardingInfo.value.doubleHeightInches}")

                    // 68.0 inches is the starting value when no height is known yet. The selection
                    // action writes into onBoardingInfo and gets the pager to move on.
                    HowTallAreYouV2(
                        onBoardingInfo.value.doubleHeightInches ?: 68.0,
                        OnHeightSelected(scope, onBoardingInfo, pagerState)
                    )
                }
                // Starts on "male" when no sex has been stored.
                OnboardingPages.BioSex.index ->
                    WhatIsYourBio(onBoardingInfo.value.sex ?: "male",
                        OnboardingSexSelected(scope, onBoardingInfo, pagerState))

                OnboardingPages.WhatWeight.index -> {
                    // 160.0 pounds is the starting value when no weight is known.
                    WhatsYourWeightV2(
                        onBoardingInfo.value.doubleWeightPounds ?: 160.0,
                        OnboardingWeightSelected(scope, onBoardingInfo, pagerState)
                    )
                }


                OnboardingPages.Birthday.index -> {
                    // The body profile is saved once the birthday is in; in profile-only mode the
                    // birthday page is the last step, so the flow completes here instead.
                    WhatIsYourBirthday(
                        birthday = onBoardingInfo.value.birthday ?: "",
                        onClickContinue = BirthdayAgeSubmitter(scope, onBoardingInfo, profileOnly, onComplete,
                            context, onCompleteBodyProfile, pagerState)
                    )
                }


                OnboardingPages.Insights.index -> {
                    // The notification answer state is shared with the caller. onAskPermission is
                    // handed to the page unchanged.
                    GetImportantInsights(notificationPermissionAnswered, onAskPermission,
                        ActivityRequestScroller(scope, pagerState))
                }
                OnboardingPages.ActivityRequest.index -> {
                    // The request's result is ignored: legal consent alone decides the next page.
                    PhysicalActivityRequest(
                        LegalConsentRequest(onRequestPhysicalActivity, scope, pagerState, sendAmplitudeEvent,
                            hasLegalConsent)
                    )
                }
                OnboardingPages.LegalConsent.index ->{
                    // The acceptance action also receives onBoardingInfo.
                    PleaseConsentAndAgree(
                        AcceptTosAction(onAcceptTOS, scope, pagerState, sendAmplitudeEvent, onBoardingInfo)
                    )
                }
                OnboardingPages.ChooseTrackingDevice.index ->{
                    // The chosen mode is handed up before the pager jumps to the Health Connect setup.
                    ChooseTrackingDevice(
                        TrackingModeSelected(setTrackingMode, scope, pagerState, sendAmplitudeEvent)
                    )
                }
                OnboardingPages.SetupHealthConnect.index ->{
                    // The continue action is given the premium state, the safety-consent flag and
                    // the collected info, along with onComplete.
                    HealthConnectSetup(
                        checkPermissionsGranted = checkPermissionsGranted,
                        onContinue = OnboardingCompleteAction(scope, isPremium, onComplete, context, pagerState,
                            onBoardingInfo, hasSafetyConsent)
                    )
                }
                OnboardingPages.SafetyConsent.index ->{
                    CareForYourSafety(
                        onClickBack = {
                            scope.launch {
                                // A separate on-screen back button, handled apart from the system
                                // BackHandler above.
                                scrollToPreviousPage(pagerState)
                            }
                        },
                        onClickContinue = AcceptSafetyAction(scope, onAcceptSafetyInstructions, isPremium, onComplete,
                            context, pagerState, onBoardingInfo)
                    )
                }
                OnboardingPages.PremiumUpsell.index ->{

                    // Skipping ends the upsell without a purchase. The yearly purchase ends it only
                    // when the purchase reports success; on failure the user stays on this page.
                    OnboardingPremiumUpsell(
                        onSkip = UpsellCompleteAction(onUpsellComplete),
                        onPurchase = StartYearlyPurchaseAction(setIAPLocation, startInAppPurchase, context,
                            onUpsellComplete)
                    )
                }
            }
        }
    }


    // Once logged in, skip past the pages whose answers are already known.
    LaunchedEffect(hasLoggedInState.value, biometricsState.value, legalConsentState.value, safetyConsentState.value) {

        // The keys are the four flag values, so the effect restarts whenever any of them flips.
        // notificationsEnabled is not a key, so a change in notification permission alone does not
        // rerun it.
        Log.d("ONBOARDING", "launched effect trigger - " +
                "loggedIn: ${hasLoggedInState.value}, bio: ${hasBiometrics.value}, legal: ${hasLegalConsent.value}, safety: ${hasSafetyConsent.value}")


        // Not logged in means no jump. The flow then stays wherever the pager already is.
        if (hasLoggedInState.value) {

                // Runs only while the pager is still before the Login page; each case jumps to the
                // first page whose answer is not known yet.
                if (pagerState.currentPage < OnboardingPages.Login.index) {
                    Log.d("ONBOARDING", "launched effect trigger pass check")

                    // Checks run in a fixed order: biometrics, then notifications, then legal,
                    // then safety. For example, with biometrics present, notifications on, legal
                    // consent given and no safety consent, the pager jumps to the safety consent
                    // page.
                    if (hasBiometrics.value) {
                        // Read at the moment the effect runs, from the given context.
                        if (notificationsEnabled(context)) {
                            if(hasLegalConsent.value){
                                if(hasSafetyConsent.value){
                                    // With every answer known, the flow completes straight away
                                    // from the login screen, without showing any further page.
                                    onComplete(
                                        onBoardingInfo.value,
                                        context
                                    )
                                }else{
                                    scope.launch {
                                        scrollToSafetyConsent(pagerState)
                                    }
                                }
                            }else{
                                scope.launch {
                                    scrollToLegalConsent(pagerState)
                                }
                            }
                        } else {
                            Log.d("LoggedIn", "already logged going to insights")
                            // Notifications are off, so the user is sent to the insights page,
                            // where that permission is asked. The later consent checks are left
                            // for the following pages.
                            scope.launch {
                                scrollToInsights(pagerState)
                            }
                        }
                    } else {
                        Log.d("LoggedIn", "already logged in but no biometrics")
                        // Without biometrics the body profile must be filled in first, so the jump
                        // goes back to its start. The helper also receives the event sender.
                        scope.launch {
                            scrollToFirstThings(pagerState, sendAmplitudeEvent)
                        }
                    }
                }

        }
    }



    }
