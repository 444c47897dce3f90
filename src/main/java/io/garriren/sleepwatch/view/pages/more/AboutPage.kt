/*
 * Renders an About screen that shows the app version and alias, opens legal pages, and lets the
 * user reach technical support. Everything except the support-dialog flag is read at composition
 * time, either from the passed uiState or from the device and package manager. The page reads
 * uiState but never writes it; its only own mutable state is the dialog flag. Tapping the version
 * row sets that flag. The dialog then either closes or hands off to onSendLogs. Copy actions on
 * the alias row write to the system clipboard and confirm with a Toast.
 */
package io.garriren.sleepwatch.view.pages.more

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.view.components.dialogs.TechnicalSupportDialog
import io.garriren.sleepwatch.view.viewmodels.AboutUiState
import java.time.LocalDateTime
import java.util.TimeZone
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutPage(
    uiState: MutableState<AboutUiState>,
    onSendLogs: () -> Unit,
    alias: String,
    isPremium: Boolean
) {
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // The remembered scope survives recomposition and is cancelled when the page leaves
    // composition, so a launched log send is tied to this screen's lifetime.
    val scope = rememberCoroutineScope()

    // The flag is remembered so it survives recomposition; it is only set by the version row and
    // only cleared by the dialog callbacks below.
    val showSupportModal = remember { mutableStateOf(false) }
    // versionName can be null, which is why the footer call substitutes an empty string; the
    // package lookup is repeated on every recomposition.
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val buildSDK = android.os.Build.VERSION.SDK_INT
    val buildOSVersion = Build.VERSION.RELEASE
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    val timezoneId = TimeZone.getDefault().id

    // Builds a one-line footer preceded by a newline and a "--" separator line. For example,
    // version "1.2", build 34, "Google" "Pixel 7", Android "14", alias "abc", not premium and zone
    // "Europe/Berlin" yield "… version 1.2 (build 34) using Google Pixel 7 (Android 14) (Alias
    // abc) is_prem=false tz=Europe/Berlin ch_1".
    fun buildSupportFooter(
        appVersionName: String,
        appVersionCode: Int,
        deviceManufacturer: String,
        deviceModel: String,
        deviceOsVersion: String,
        deviceAlias: String,
        isPremium: Boolean,
        timezoneID: String
    ): String {
        return "\n--\n SleepWatch for Android version ${appVersionName} " +
                "(build ${appVersionCode}) using ${deviceManufacturer} ${deviceModel} " +
                "(Android ${deviceOsVersion}) (Alias ${deviceAlias}) is_prem=${isPremium} tz=${timezoneID} ch_1"
    }

    // Both the Surface and the Column paint sleepBlack, so no default surface colour shows behind
    // the rows.
    Surface(Modifier.background(sleepBlack)) {
        Column(modifier = Modifier.background(sleepBlack)) {
            TopAppBar(
                title = { Text(text = "About", fontWeight = FontWeight.Bold) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = sleepBlack,
                ),
            )
            // The subtext falls back to an empty string while uiState has no value; a tap opens
            // the support dialog rather than copying anything.
            RightText(
                title = "App Version",
                subText = uiState.value?.appVersion ?: "",
                onClick = {
                showSupportModal.value = true
            })
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(start = 16.dp), thickness = Dp.Hairline, color = Color.DarkGray)
            // A single tap copies the alias held in uiState, which is empty until the state loads.
            // Triple click copies the support footer, which takes the alias parameter instead.
            ResponsiveRightText(
                title = "Alias",
                subText = uiState.value?.alias ?: "",
                onClick = {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(null, uiState.value?.alias ?: "")
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "Alias Copied", Toast.LENGTH_SHORT).show()
                },
                onTripleClick = {
                    val supportFooter = buildSupportFooter(
                        appVersionName = versionName ?: "",
                        appVersionCode = buildSDK,
                        deviceManufacturer = manufacturer,
                        deviceModel = model,
                        deviceOsVersion = buildOSVersion,
                        deviceAlias = alias,
                        isPremium = isPremium,
                        timezoneID = timezoneId
                    )
                    Log.d("TripleClick", "alias triple clicked, $supportFooter")
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(null, supportFooter)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "Footer Copied", Toast.LENGTH_SHORT).show()
                }
            )
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(start = 16.dp), thickness = Dp.Hairline, color = Color.DarkGray)
            TextCarrotRow(text = "Terms Of Service") {
                // The null check gates navigation, so a tap before the state has loaded does
                // nothing.
                if (uiState.value != null) {
                    uriHandler.openUri(uiState.value?.urlTOS!!)
                }
            }
            TextCarrotRow(text = "Privacy Policy") {
                if (uiState.value != null) {
                    uriHandler.openUri(uiState.value?.urlPP!!)
                }
            }
            TextCarrotRow(text = "Licenses") {
            }
            // Padding of 56dp on every side of an unsized Spacer yields a 112dp vertical gap
            // before the footer.
            Spacer(modifier = Modifier.padding(56.dp))
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(start = 16.dp), thickness = Dp.Hairline, color = Color.DarkGray)
            Text(
                text = "SleepWatch™ by Examplecorp",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Gray,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "©${LocalDateTime.now().year} Examplecorp, Inc.",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Gray
            )
        }

        // The dialog gets two callbacks: the first only dismisses it, and the second sends logs
        // and then dismisses it.
        if (showSupportModal.value) {
            TechnicalSupportDialog(
                { showSupportModal.value = false },
                {
                    scope.launch {
                        onSendLogs()
                    }
                    // The flag is cleared right after launching, so the dialog closes without
                    // waiting for onSendLogs to finish.
                    showSupportModal.value = false
                }
            )
        }
    }
}
