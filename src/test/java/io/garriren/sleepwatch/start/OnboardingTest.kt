package io.garriren.sleepwatch.start

import android.Manifest
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.health.connect.client.testing.FakeHealthConnectClient
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.healthconnect.ShadowHealthConnectClientCompanion
import io.garriren.sleepwatch.util.getBodyProfileCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** A new user's onboarding from MainActivity's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OnboardingTest {
    /**
     * The companion starts the backend when the class loads, before the rule launches MainActivity
     * for the first test. It is stopped once, after all tests.
     */
    companion object {
        // Set up before the rule starts MainActivity.
        private val backend = startBackendForApp()

        @JvmStatic
        @AfterClass
        fun stop() {
            backend.stopForApp()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The fake client is installed partway through a test, so it is removed after each one to keep
     * it from leaking into the next.
     */
    @After
    fun clear() {
        ShadowHealthConnectClientCompanion.client = null
    }

    /**
     * Text must match in full, and a node counts as soon as it is in the semantics tree, whether
     * or not it is on screen.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Each text is awaited, clicked, and then given an idle UI before the next, so a series of
     * taps follows the page changes. onNodeWithText fails if the text matches more than one node.
     */
    private fun tap(vararg texts: String) = texts.forEach {
        waitFor(it)
        compose.onNodeWithText(it).performClick()
        compose.waitForIdle()
    }

    /** The interests survey, then the login page's own step, then height, sex and weight: Next at their defaults, or Skip. */
    private fun upToBirthday(bodyStep: String = "Next", loginStep: () -> Unit) {
        tap("Better understand my sleep", "Continue")
        loginStep()
        tap("Let's Go", bodyStep, bodyStep, bodyStep)
        waitFor(compose.activity.getString(R.string.what_is_your_birthday))
    }

    /** From the birthday page (at 1980) through permissions, consents, device, Health Connect and the upsell to the main app. */
    private fun birthdayToMainApp() {
        // The permissions are granted ahead of the Enable taps that follow.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.FOREGROUND_SERVICE)
        // Next on the birthday page keeps its default year, which becomes the 1980-01-01 birthdate
        // checked later.
        tap("Next", "Enable Notifications", "Enable Activity Access", "I Consent and Agree",
            "Samsung Galaxy Watch or Ring", "Next")
        // The fake client goes in just before the step that enables Health Connect.
        ShadowHealthConnectClientCompanion.client = FakeHealthConnectClient()
        tap("Enable Health Connect")
        // The four acceptance statements are read from string resources, and each is scrolled into
        // view before its click.
        listOf(R.string.accept_1_do_not_rely, R.string.accept_2_sleepwatch_for_info, R.string.accept_3_sleepwatch_estimate,
            R.string.accept_4_consult_a_doc).forEach {
            waitFor(compose.activity.getString(it))
            compose.onNodeWithText(compose.activity.getString(it)).performScrollTo().performClick()
        }
        tap("I Understand and Accept")
        compose.onAllNodesWithText("Skip").onLast().performClick() // the upsell's; the login page's is off screen
        // The More tab's label only exists once the main app is shown.
        waitFor("More")
    }

    @Test
    fun newUserOnboardsAndReachesTheMainApp() {
        // Consent times are checked against this start time below.
        val start = System.currentTimeMillis()
        upToBirthday {
            // The three editable fields are taken in screen order: email, password and its
            // confirmation.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("new@example.com")
            fields[1].performTextInput("secret1")
            fields[2].performTextInput("secret1")
            // The rule runs the app's composition coroutines unconfined, so the login's last step (resumed by an
            // OkHttp callback) scrolls the pager on that thread: the main thread keeps out of layout until it is logged.
            compose.onNodeWithText("Create Account").performClick()
            // This loop polls with plain sleeps and a 20-second deadline, not with Compose waits.
            val end = System.currentTimeMillis() + 20_000
            while (ShadowLog.getLogsForTag("AMPLITUDE EVENT").none { "sawBodyProfileOnboardStep" in it.msg }) {
                check(System.currentTimeMillis() < end) { "no login" }
                Thread.sleep(20)
            }
        }
        birthdayToMainApp()

        val repo = compose.activity.networkRepo
        val realm = compose.activity.realmRepo
        // Onboarding's pending user info is uploaded in the background; a set uploadedAt marks
        // that it was sent.
        compose.waitUntil(20_000) { runBlocking { realm.getPendingUserInfo()?.uploadedAt != null } }
        val info = runBlocking { realm.getPendingUserInfo() }!!
        val now = System.currentTimeMillis()
        // The legal consent is granted after the test starts and no later than the safety consent,
        // and the safety consent comes no later than now.
        assertTrue(info.legalGrantedUTCMillis!! in start..info.safetyGrantedUTCMillis!!)
        assertTrue(info.safetyGrantedUTCMillis!! <= now)
        assertNotNull(runBlocking { realm.getOnboardingCompletedDate() })
        var profile: BodyProfileResponse? = null
        compose.waitUntil(20_000) {
            // The profile and both consents are read back from the backend until all three are
            // present.
            runBlocking { profile = repo.getBodyProfile(); profile != null && repo.checkLegalConsent() && repo.checkSafetyConsent() }
        }
        assertEquals(listOf("1980-01-01T00:00:00Z", 68.0, 160.0, "Male"),
            listOf(profile!!.birthdate, profile!!.height, profile!!.weight, profile!!.sex))
        // The account is on the stand-in: only an account's address gets a reset code.
        repo.forgotPassword("new@example.com", {}, {})
        compose.waitUntil(20_000) { backend.passwordResetCode("new@example.com") != null }
    }

    @Test
    fun skippedBodyProfilePagesReachTheMainApp() {
        upToBirthday("Skip") { tap("Skip") }
        birthdayToMainApp()
        val cache = getBodyProfileCache(compose.activity)
        // With the body pages skipped, the cache still holds height 68 and weight 160, and the sex
        // is stored in lowercase, unlike the backend's "Male".
        assertEquals(listOf(68.0, 160.0, "male"), listOf(cache.doubleHeightInches, cache.doubleWeightPounds, cache.sex))
    }

    @Test
    fun userUnder16IsRefusedOnTheBirthdayPage() {
        upToBirthday { tap("Skip") }
        // Tapping the shown year opens the year list, which is scrolled until 2015 is reachable.
        tap("1980")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("2015"))
        tap("2015", "Next")

        waitFor("SleepWatch users are required to be at least 16 years old.")
        // After the refusal the birthday page stays up rather than moving on.
        compose.onNodeWithText(compose.activity.getString(R.string.what_is_your_birthday)).assertExists()
        assertEquals("", getBodyProfileCache(compose.activity).birthday)
    }
}
