/*
 * Renders SettingRadioSelect inside the app theme with two options, the first one preselected at
 * index 0. The test then taps the second option and Save, and checks the Boolean that reaches
 * onSave. The header, Cancel and Save labels are found on screen by their text.
 */
package io.garriren.sleepwatch.components

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.view.components.RadioOption
import io.garriren.sleepwatch.view.components.SettingRadioSelect
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingRadioSelectScreenTest {

    @get:Rule
    val compose = createComposeRule()

    /** The setting screen in the app's theme: header, Cancel and Save from strings, radio drawables. */
    @Test
    fun savePicksUpTheNewlySelectedOption() {
        // This starts as null, so the assertion fails if onSave is never called, rather than
        // matching a default value.
        var saved: Boolean? = null
        compose.setContent {
            SleepWatchTheme {
                SettingRadioSelect(
                    arrayOf(RadioOption("Enabled", "Ask me each morning.", true), RadioOption("Disabled", "", false)),
                    0,
                    "Restedness Question",
                    onCancel = {},
                    onSave = { saved = it }
                )
            }
        }
        compose.onNodeWithText("Restedness Question").assertIsDisplayed()
        compose.onNodeWithText("Cancel").assertIsDisplayed()
        // While the selection still equals the starting index 0, there is no Save button. It
        // appears only after a different option is tapped.
        compose.onNodeWithText("Save").assertDoesNotExist()

        compose.onNodeWithText("Disabled").performClick()
        compose.onNodeWithText("Save").performClick()

        // false is the third argument of the Disabled option, which is the value onSave hands back
        // for it.
        assertEquals(false, saved)
    }
}
