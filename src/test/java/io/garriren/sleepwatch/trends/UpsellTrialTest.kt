/*
 * Launches MainActivity, replaces its content with the premium upsell pages and taps Start Free
 * Trial, whose handler starts the activity's in-app purchase of the yearly subscription. With no
 * Play Billing under Robolectric the purchase cannot complete. The test checks that the user stays
 * free, the pages stay on screen and onClose is never called.
 */
package io.garriren.sleepwatch.trends

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.model.enums.PremiumProductIds
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.view.pages.upsell.PremiumUpsellPages
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The upsell's Start Free Trial through MainActivity's purchase flow; Play Billing is unavailable here. */
@RunWith(RobolectricTestRunner::class)
class UpsellTrialTest {
    /**
     * Held in the companion so the test backend starts once for the class and is stopped once
     * after all its tests.
     */
    companion object {
        // Set up before the rule starts MainActivity (and the app opens its encrypted preferences).
        private val backend = startBackendForApp()

        @JvmStatic
        @AfterClass
        fun stop() {
            backend.stopForApp()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startingATrialWithBillingUnavailableLeavesTheUserFree() {
        val activity = compose.activity
        var closed = false
        // setContent has to run on the UI thread; it replaces whatever MainActivity showed at
        // launch.
        compose.runOnUiThread {
            activity.setContent {
                val navController = rememberNavController()
                PremiumUpsellPages(
                    initialPage = 0,
                    onPurchase = { activity.startInAppPurchase(activity, PremiumProductIds.YearlySub.value, navController) },
                    onTerms = {},
                    onPrivacyPolicy = {},
                    onClose = { closed = true }
                )
            }
        }
        compose.onNodeWithText("Start Free Trial").performClick()
        // Lets the purchase attempt and any recomposition it causes settle before the checks.
        compose.waitForIdle()

        // The premium flag read straight from the activity's network repository must still be
        // false.
        assertFalse(activity.networkRepo.isPremiumFlow().value)
        compose.onNodeWithText("Start Free Trial").assertExists()
        assertFalse(closed)
    }
}
