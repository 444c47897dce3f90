/*
 * Renders the Help screen as a title, then one tappable row per entry from getHelpOptions, each
 * followed by a divider. Taps are routed by option code. The feedback row first asks
 * checkDataCollectionEnabled for permission and mode values, then opens a mail composer prefilled
 * with a support footer. The help-center row opens a web page, and any other code is passed to the
 * caller's onClickItem. If no app can take the mail composer, a dialog flag is raised, and that
 * dialog offers to copy the same footer to the clipboard.
 */
package io.garriren.sleepwatch.view.pages.more

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.health.connect.client.HealthConnectClient
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.periwinkle
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.view.components.dialogs.GenericDialog
import io.garriren.sleepwatch.view.components.dialogs.GenericDialogAction
import kotlinx.coroutines.launch
import java.util.TimeZone

/**
 * The checkDataCollectionEnabled argument receives a context and a Health Connect client and
 * reports activity permissions, Health Connect permission and mode as Ints through its
 * resultHandler. This page uses those three values, along with alias and isPremium, only as text
 * inside the support footer.
 */
@Composable
fun HelpPage(
    onClickItem: (HelpOptionCode) -> Unit,
    alias: String,
    isPremium: Boolean,
    checkDataCollectionEnabled: (context: Context,
                                 hcClient: HealthConnectClient,
                                 resultHandler: (
                                 activityPermissions: Int,
                                 healthConnectPermission: Int,
                                 mode: Int) -> Unit) -> Unit

) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Version, OS and device details are read again on each recomposition and captured by the
    // click lambdas below; flags 0 asks the package manager for the basic package info, which
    // includes versionName.
    val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val version = pInfo.versionName
    // This is the device API level, so the footer prints it after "build"; for example, a phone on
    // Android 14 yields build 34 and Android 14 from osRelease.
    val buildVersionSDK = Build.VERSION.SDK_INT
    val osRelease = Build.VERSION.RELEASE
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The zone ID string, such as America/New_York, goes into the footer as tz=.
    val timezone = TimeZone.getDefault().id
    val clipboardManager = LocalClipboardManager.current

    // Because remember keeps this flag only for the life of the composition, it is reset to false
    // if the activity is recreated.
    var showEmailNotSetUpDialog by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier
            .fillMaxSize()
    ) {

        // The dialog is always part of the tree, and show decides whether it is visible; both
        // buttons close it by clearing the flag.
        GenericDialog(title = "Whoops!",
            body = "It appears you do not have a mail application configured for this device. You can set up a mail application and try again, or e-mail us directly at support@app-support.example. Please copy the support footer and include it in your e-mail so the support team can locate your account and provide troubleshooting assistance. Tap \"Copy Support Footer\" to copy the support footer to your clipboard and paste into your outgoing message.",
            show = showEmailNotSetUpDialog,
            actions = listOf(
                GenericDialogAction(
                    label = "Copy Support Footer",
                    onClick = {
                        coroutineScope.launch {
                            // getOrCreate builds the client from the context each time the button
                            // is tapped.
                            val hcClient = HealthConnectClient.getOrCreate(context)
                            // The footer is assembled inside the callback because the permission
                            // and mode values exist only there.
                            checkDataCollectionEnabled(context, hcClient) { activityPermissions, hcPermission, mode ->
                                val supportFooter =
                                    "\n--\n SleepWatch for Android version $version (build $buildVersionSDK) using $manufacturer $model (Android $osRelease) (Alias $alias) is_prem=$isPremium tz=$timezone ch_1 acti_per=$activityPermissions mode=${mode} hc_all_per=$hcPermission ch_1"
                                // The copied text must match the e-mail body built for the
                                // feedback row so that support sees the same fields either way.
                                clipboardManager.setText(AnnotatedString(supportFooter))
                            }
                            // This runs as soon as checkDataCollectionEnabled returns, so if the
                            // callback fires later, the dialog closes before the text reaches the
                            // clipboard.
                            showEmailNotSetUpDialog = false
                        }

                    },
                    color = periwinkle
                ),
                GenericDialogAction(
                    label = "Ok",
                    onClick = {
                        showEmailNotSetUpDialog = false
                    },
                    color = periwinkle
                )
            )
        )
        // The black background applies only to this column, which sits on top of the full-size
        // Surface.
        Column(modifier = Modifier.background(sleepBlack)) {
            Text(
                text = "Help",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp), color = Color.White, textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                thickness = Dp.Hairline,
                color = Color.DarkGray
            )
            // The list order from getHelpOptions is the on-screen row order.
            val options = getHelpOptions()
            // The index is kept only to decide the inset of each row's divider.
            options.forEachIndexed { index, helpOption ->
                Box(modifier = Modifier
                    .clickable(
                        onClick = {
                            when (helpOption.code) {
                                HelpOptionCode.FEEDBACK_AND_SUPPORT -> {
                                    // The mail intent is built inside the checker's callback, so
                                    // nothing opens until resultHandler is invoked.
                                    coroutineScope.launch {
                                        val hcClient = HealthConnectClient.getOrCreate(context)
                                        checkDataCollectionEnabled(context, hcClient) { activityPermissions, hcPermission, mode ->
                                            val intent = Intent(Intent.ACTION_SENDTO)
                                            // A bare mailto URI limits handlers to mail apps, and
                                            // the recipient is supplied through EXTRA_EMAIL
                                            // instead of the URI.
                                            intent.data =
                                                Uri.parse("mailto:") // only email apps should handle this
                                            intent.putExtra(
                                                Intent.EXTRA_EMAIL,
                                                arrayOf("support@app-support.example")
                                            )
                                            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                                            // This body is the same footer text copied by the
                                            // dialog button, so the two strings should be changed
                                            // together.
                                            intent.putExtra(
                                                Intent.EXTRA_TEXT,
                                                "\n--\n SleepWatch for Android version $version (build $buildVersionSDK) using $manufacturer $model (Android $osRelease) (Alias $alias) is_prem=$isPremium tz=$timezone ch_1 acti_per=$activityPermissions mode=${mode} hc_all_per=${hcPermission} ch_1"
                                            )
                                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            // ActivityNotFoundException is thrown when no
                                            // installed app resolves the mailto intent; setting
                                            // the flag then recomposes the page with the dialog
                                            // shown.
                                            try {
                                                context.startActivity(intent)
                                            } catch (e: ActivityNotFoundException) {
                                                showEmailNotSetUpDialog = true
                                            }
                                        }
                                    }
                                }
                                HelpOptionCode.HELP_CENTER -> {
                                    // ACTION_VIEW with an https URI is resolved by whichever
                                    // browser or app handles that link.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-support.example/help/in-app/"))
                                    context.startActivity(intent)
                                }
                                else -> onClickItem(helpOption.code)
                            }
                        })
                ) {
                    // Each row has 16dp horizontal and 8dp vertical padding inside the clickable
                    // Box, so the whole padded area responds to taps.
                    Row(modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp)) {
                        Icon(
                            painter = painterResource(id = helpOption.iconId),
                            contentDescription = stringResource(id = helpOption.titleId),
                            modifier = Modifier
                                .scale(1.2f)
                                .padding(end = 16.dp),
                            tint = Color.White
                        )
                        Text(
                            text = stringResource(id = helpOption.titleId),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Light
                        )
                        // The weighted spacer takes all leftover width, pushing the arrow icon to
                        // the row's right edge.
                        Spacer(modifier = Modifier.weight(1f))
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowRight,
                            contentDescription = "Arrow",
                            modifier = Modifier
                                .scale(1.3f)
                                .align(Alignment.CenterVertically),
                            tint = Color.Gray
                        )
                    }
                }
                // With the three options returned by getHelpOptions, rows 0 and 1 get dividers
                // inset 16dp, and row 2 (size 3 minus 1) gets a full-width divider.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = if (index == options.size - 1) 0.dp else 16.dp), // last item is full width
                    thickness = Dp.Hairline,
                    color = Color.DarkGray
                )
            }
        }
    }
}

/**
 * This returns a new list on every call; TROUBLESHOOTING is not handled on the page itself, so it
 * reaches onClickItem through the else branch.
 */
fun getHelpOptions(): List<HelpOption> {
    return listOf(
        HelpOption(
            titleId = R.string.troubleshooting,
            iconId = R.drawable.icontroubleshootingmain,
            code = HelpOptionCode.TROUBLESHOOTING
        ),
        HelpOption(
            titleId = R.string.help_center,
            iconId = R.drawable.iconhelp,
            code = HelpOptionCode.HELP_CENTER
        ),
        HelpOption(
            titleId = R.string.feedback_and_support,
            iconId = R.drawable.ic_baseline_chat_bubble_24,
            code = HelpOptionCode.FEEDBACK_AND_SUPPORT
        ),
    )
}

/**
 * The previews pass a checker that never calls resultHandler, so tapping the feedback row there
 * opens nothing.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, showSystemUi = true)
@Composable
private fun HelpPagePreview() {
    HelpPage(onClickItem = {}, alias = "", isPremium = false, checkDataCollectionEnabled = {_, _, _ -> })
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, showSystemUi = true)
@Composable
private fun HelpPagePreviewDialog() {
    // This differs from the other preview only in isPremium, which affects nothing but the is_prem
    // value in the footer.
    HelpPage(onClickItem = {}, alias = "", isPremium = true, checkDataCollectionEnabled = {_, _, _ -> })
}
