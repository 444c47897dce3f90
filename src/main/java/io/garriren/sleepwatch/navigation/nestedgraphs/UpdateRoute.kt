/*
 * Registers a nested "updates" navigation graph with two screens: the feed page and a survey page
 * for one feed item. Both screens share a single UpdatesVM reference held in a local variable of
 * the graph builder. The feed screen assigns that variable each time it composes, and the survey
 * screen only reads it, so the survey screen depends on the feed screen having composed first.
 * Clicking a question item stores its feed info in that view model and then navigates. The survey
 * page draws only while that stored info is non-null, and a save or an alert dismissal pops back
 * to the feed.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Intent
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.google.gson.JsonObject
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedItemState
import io.garriren.sleepwatch.view.pages.update.UpdatesPage
import io.garriren.sleepwatch.view.pages.update.UpdatesSurveyPage
import io.garriren.sleepwatch.view.viewmodels.SurveyPageVM
import io.garriren.sleepwatch.view.viewmodels.UpdatesVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The opt-in is needed for the experimental Material 3 CenterAlignedTopAppBar and
 * TopAppBarDefaults used in the survey screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun NavGraphBuilder.updatesRoute(
    navController: NavController,
    paddingValues: PaddingValues,
    navigateToTab: (String, JsonObject) -> Unit
) {
    // updates graph, starting at the updates_root screen
    navigation(
        startDestination = "updates_root",
        route = "updates"
    ) {
        // Both composable lambdas capture this variable, and it stays null until updates_root
        // composes, so each !! below relies on the assignment at the start of that screen.
        var updatesVM: UpdatesVM? = null

        composable(route = "updates_root") {
            // Reassigned on every recomposition; the value comes from Hilt and is scoped to the
            // updates_root back stack entry.
            updatesVM = hiltViewModel<UpdatesVM>()

            Scaffold(topBar = {}) { innerPadding ->
                UpdatesPage(
                    modifier = Modifier.padding(
                        top = innerPadding.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    ),
                    refreshing = updatesVM!!.refreshing,
                    refresh = { feedType ->
                        Log.d("UpdatesPage navigation", "On Refresh")
                        updatesVM!!.refresh(feedType)
                    }, // Refresh Updates

                    feedInfoAction = { feedItemState, feedInfo ->
                        // click item
                        when (feedItemState) {
                            FeedItemState.Collectable -> {
                                Log.d("UpdatesPage navigation", "Toggle Collect")
                                // Flips the item's collected state in the view model, which also
                                // supplies collectedFeedItems to the page.
                                updatesVM!!.toggleCollected(feedInfo = feedInfo)
                            }
                            FeedItemState.ClickableQuestion -> {
                                Log.d("UpdatesPage navigation", "Survey for: $feedInfo")
                                // The info must be stored before navigating, because the survey
                                // screen reads it back from updatesVM.feedInfo when it composes.
                                updatesVM!!.putFeedInfo(feedInfo = feedInfo)
                                navController.navigate("update_feed_info_survey")
                            }
                            FeedItemState.Shortcut -> {
                                // This branch uses a safe call instead of !!, so a null view model
                                // skips the shortcut without throwing.
                                updatesVM?.handleShortCut(feedInfo, navigateToTab)
                            }
                            FeedItemState.Shareable -> {
                                // Shares the item's title and text through the system chooser.
                                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                    type = "text/plain"
                                    // Title and body are separated by a blank line, so title "A"
                                    // and body "B" are shared as "A\n\nB".
                                    putExtra(Intent.EXTRA_TEXT, "${feedInfo.title}\n\n${feedInfo.body}")
                                }
                                // The chooser is shown with no title and is started from the
                                // NavController's context.
                                navController.context.startActivity(Intent.createChooser(shareIntent, null))
                            }
                            else -> {}
                        }
                    },
                    feedItems = updatesVM!!.feedItems,
                    collectedFeedItems = updatesVM!!.collectedFeedItems,
                )
            }
        }

        // update_feed_info_survey
        composable(route = "update_feed_info_survey") {
            val vm = hiltViewModel<SurveyPageVM>()
            // Hands over the shared feed view model, which may still be null if updates_root never
            // composed.
            vm.updatesVM = updatesVM
            val feedInfo = updatesVM?.feedInfo
            // When no feed info was stored, the screen renders nothing at all.
            if (feedInfo != null) {
                // The back button in the top bar has an empty, transparent body, and pressing it
                // pops back to the feed.
                Scaffold(topBar = {
                    CenterAlignedTopAppBar(
                        title = {},
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = Color.Black,
                            titleContentColor = Color.White
                        ),
                        navigationIcon = {
                            Button(
                                onClick = { navController.popBackStack() },
                                modifier = Modifier.background(Color.Transparent),
                                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                            ) {
                            }
                        }
                    )
                }) {innerPadding ->

                    vm.load(feedInfo = feedInfo)

                    // The vm.load call just above runs on every recomposition of this content
                    // lambda, not only once.
                    UpdatesSurveyPage(
                        modifier = Modifier
                            .padding(
                                top = innerPadding.calculateTopPadding(),
                                bottom = paddingValues.calculateBottomPadding()
                            )
                            .fillMaxSize(),
                        feedInfo = feedInfo,
                        showSurveySuccessAlert = vm.showsSurveySuccessAlert,
                        showSurveyFailedAlert = vm.showsSurveyFailedAlert,
                        configuration = vm.multiAnswerConfiguration,
                        selectedItems = vm.selectedItems,
                        itemClickedAction = { feedItem ->
                            vm.didClick(feedItem = feedItem)
                        },
                        saveAction = { // save selected answer
                            vm.didSave( {
                                        Log.d("Save Survey Answer", "Successfully submitted answer.")
                                        // The success callback moves to the Main dispatcher before
                                        // touching navigation.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            // When the view model decides to show the success
                                            // alert, the screen stays in place and alertDismissed
                                            // pops it later; otherwise it pops back at once.
                                            if (!vm.checkIfShouldShowSuccessAlert()) {
                                                navController.popBackStack()
                                            }
                                        }
                                    }, {
                                        Log.d("Save Survey Answer", "Failed to submit answer.")
                                        // Marks the submission as failed, which drives the failed
                                        // alert through showsSurveyFailedAlert.
                                        vm.surveyFailed()
                                    })
                        },
                        alertDismissed = {
                            if (vm.showsSurveySuccessAlert.value) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    // The success state is cleared before popping, so the alert is
                                    // not shown again.
                                    vm.didDismissSuccessAlert()
                                    navController.popBackStack()
                                }
                            } else if (vm.showsSurveyFailedAlert.value) {
                                // Closing the failed alert keeps the user on the survey page,
                                // where they can try to save again.
                                vm.showsSurveyFailedAlert.value = false
                            }
                        }
                    )
                }
            }
        }
    }
}
