/*
 * Builds the trends navigation. A nested graph holds a root screen that loads the premium flag and
 * stored sleep entries from a Hilt view model and hands them to TrendsPage. Two upsell bottom
 * sheets and two web-view legal sheets sit beside that graph. Both upsell sheets start a yearly
 * subscription purchase through the caller's callback and can open the terms or privacy sheets.
 * Every sheet closes by popping the back stack.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.enums.PremiumProductIds
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.webView.SleepWatchWebView
import io.garriren.sleepwatch.view.pages.trends.TrendsPage
import io.garriren.sleepwatch.view.pages.upsell.PremiumUpsellPages
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import io.garriren.sleepwatch.view.viewmodels.MoreRootVM

/**
 * The opt-in is needed because the accompanist bottomSheet destination builder is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.trendsRoute(
    navController: NavController,
    onCloseSheet: () -> Unit,
    startInAppPurchase: (context: Context, productId: String, navController: NavController) -> Unit,
    mainViewModel: MainViewModel
) {
    // Navigating to "trends" lands on "trends_root", the only destination inside this nested
    // graph.
    navigation(startDestination = "trends_root", route = "trends") {
        composable("trends_root") {
            // The view model is scoped to this back stack entry, so it lives as long as the root
            // screen stays on the stack.
            val viewModel: MoreRootVM = hiltViewModel()
            // The page first renders with false here and an empty list below, until the effect has
            // loaded real values.
            var isPremium by remember {
                mutableStateOf(false)
            }
            var lastSevenMonthsOfSleep by remember { mutableStateOf(emptyList<SleepInfoDbEntry>()) }

            // The Unit key runs this effect once per entry into composition. It reads the premium
            // flow's value a single time, so later emissions don't update isPremium here.
            LaunchedEffect(key1 = Unit) {
                isPremium = viewModel.getPremiumFlow().value
                lastSevenMonthsOfSleep = viewModel.getLastSevenMonthsOfSleep()
            }

            // The timeframe is read straight from the view model on each recomposition, and
            // changes go back through onChangeTrendsPageTimeframe.
            TrendsPage(
                isPremium = isPremium,
                averageSleepEntries = lastSevenMonthsOfSleep,
                goToPremiumScreen = { navController.navigate("trends_premium_upsell") },
                goToEnhancedPremiumScreen = { navController.navigate("trends_premium_enhanced_upsell") },
                mainViewModel = mainViewModel,
                timeframe = viewModel.getTrendsTabTimeframe(),
                onTrendsPageTimeframeChange = { viewModel.onChangeTrendsPageTimeframe(it) }
            )
        }
    }

    // This sheet and the enhanced one differ only in initialPage, 0 here and 2 there. Both buy the
    // YearlySub product.
    bottomSheet("trends_premium_upsell") {
        PremiumUpsellPages(
            onPurchase = {
                startInAppPurchase(
                    navController.context,
                    PremiumProductIds.YearlySub.value,
                    navController
                )
            },
            onTerms = {
                navController.navigate("TERMS_OF_USE")
            },
            onPrivacyPolicy = {
                navController.navigate("PRIVACY_POLICY")
            },
            onClose = {
                navController.popBackStack()
            },
            initialPage = 0
        )
    }

    bottomSheet("trends_premium_enhanced_upsell") {
        PremiumUpsellPages(
            onPurchase = {
                startInAppPurchase(
                    navController.context,
                    PremiumProductIds.YearlySub.value,
                    navController
                )
            },
            onTerms = {
                navController.navigate("TERMS_OF_USE")
            },
            onPrivacyPolicy = {
                navController.navigate("PRIVACY_POLICY")
            },
            onClose = {
                navController.popBackStack()
            },
            initialPage = 2
        )
    }

    // Both legal sheets are reached from the upsell sheets by these exact route strings, and their
    // URLs come from string resources.
    bottomSheet("TERMS_OF_USE") {
        SleepWatchWebView(
            onClose = { navController.popBackStack() },
            url = stringResource(R.string.terms_of_service_url)
        )
    }
    bottomSheet("PRIVACY_POLICY") {
        SleepWatchWebView(
            onClose = { navController.popBackStack() },
            url = stringResource(R.string.privacy_policy_url)
        )
    }
}
