/*
 * Renders two of one night's detail sheets directly under Compose's test rule and checks what each
 * shows. The blood-oxygen test builds a night whose sleeping average is 0.94, shown as 94%. It
 * then sets a Compose state flag from premium to free, so the same composition redraws. After that
 * the band explanation is gone, the upsell text appears, and a tap on the value reaches the
 * sheet's premiumUpsell callback. The disruption test gives an active share of 0.035 and reads
 * back its percentage and band.
 */
package io.garriren.sleepwatch.sheets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.garriren.sleepwatch.model.realmobjects.BloodOxygenSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.AvgSleepingBloodO2DetailSheet
import io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.SleepDisruptionDetailSheet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** Detail sheets for one night: premium users read the result, free users get the upsell. */
@RunWith(RobolectricTestRunner::class)
class DetailSheetTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Passed to both sheets as the day they show; no assertion here depends on it.
     */
    private val day = LocalDateTime.of(2024, 7, 24, 0, 0)

    @Test
    fun bloodOxygenShowsTheBandForPremiumAndTheUpsellForFree() {
        val night = SleepInfoDbEntry().apply {
            forDate = "2024-07-24"
            bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply { avgSleepingBloodOx = 0.94 }
        }
        // Held as Compose state so that assigning it later recomposes the sheet already set, with
        // no second setContent.
        var premium by mutableStateOf(true)
        val upsells = mutableListOf<Int>()
        compose.setContent {
            AvgSleepingBloodO2DetailSheet(night, premium, day, null, {}, premiumUpsell = { upsells += it })
        }

        compose.onNodeWithText("94%", substring = true).assertIsDisplayed()
        // The band explanation only appears after this tap, so the next assertion depends on it.
        compose.onNodeWithText("What does it mean?").performClick()
        compose.onNodeWithText("a little below the healthy range", substring = true).assertIsDisplayed()

        premium = false
        // Once premium is false, the explanation that was open is removed rather than hidden.
        compose.onNodeWithText("a little below the healthy range", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Go Premium to see your result", substring = true).assertIsDisplayed()
        compose.onNodeWithText("94%", substring = true).performClick()
        // A single tap on the value records exactly one upsell call, and that call carries 0.
        assertEquals(listOf(0), upsells)
    }

    /** Bands on the disruption share: 3.5% is Moderate (over 2.7%, at most 4.5%). */
    @Test
    fun disruptionBandFollowsTheShareOfActiveSleep() {
        compose.setContent {
            SleepDisruptionDetailSheet(
                day, SleepInfoDbEntry().apply { primarySleepActivePercent = 0.035 }, null, {},
                isPremium = true, premiumUpsell = {}
            )
        }
        compose.onNodeWithText("3.5%").assertIsDisplayed()
        compose.onNodeWithText("Moderate").assertIsDisplayed()
    }
}
