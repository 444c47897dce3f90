/*
 * Checks that both intents Health Connect uses for the permissions rationale resolve to exactly
 * one of the app's activities, and that this activity loads the privacy policy into a WebView.
 * Also checks that the audio rationale finishes once the microphone permission is granted, even
 * when the storage write permission is denied.
 */
package io.garriren.sleepwatch

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The permissions rationales: the one Health Connect opens by the manifest's intent filter and its Android 14 alias, and the microphone's. */
@RunWith(RobolectricTestRunner::class)
class PermissionRationaleTest {
    /**
     * Collects every WebView in the view tree, depth first, searching through nested view groups.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    @Test
    fun rationaleIntentsShowThePrivacyPolicy() {
        val app = ApplicationProvider.getApplicationContext<SleepWatchApplication>()
        listOf(
            Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE"),
            Intent("android.intent.action.VIEW_PERMISSION_USAGE").addCategory("android.intent.category.HEALTH_PERMISSIONS")
        ).forEach { intent ->
            // Health Connect looks the app's activity up by its intent, then starts the one it finds.
            val found = app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0).single().activityInfo
            // single() fails the test if the intent matches no activity or more than one.
            ActivityScenario.launch<Activity>(intent.setClassName(found.packageName, found.name)).use { scenario ->
                var url: String? = null
                val end = System.currentTimeMillis() + 20_000
                // Polls for up to 20 seconds. Each round runs 16 ms of main looper time so the
                // activity can create its WebView and load the page.
                while (url == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                    // url stays null until a WebView exists and its Robolectric shadow has
                    // recorded a loaded URL.
                    scenario.onActivity { url = it.window.decorView.webViews().firstOrNull()?.let { shadowOf(it).lastLoadedUrl } }
                }
                // A timeout leaves url null, so the test fails here.
                assertEquals(app.getString(R.string.privacy_policy_url), url)
            }
        }
    }

    @Test
    fun audioRationaleClosesOnceTheMicrophoneIsGranted() {
        // setup() takes the activity through create, start and resume before the result is
        // delivered.
        val activity = Robolectric.buildActivity(PermissionsRationaleActivity::class.java).setup().get()
        // Android 10 and later always deny the legacy storage write permission
        activity.onRequestPermissionsResult(
            1001,
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        // Only the granted microphone matters; the denied storage entry still lets the activity
        // finish.
        assertTrue(activity.isFinishing)
    }
}
