/*
 * Builds an account screen in Jetpack Compose that shows the login state, a plan logo,
 * restore-purchase and login or logout actions, and a data deletion request. AccountPage reads the
 * caller's AccountUiState for loggedIn, email and onLogout, while two local booleans decide
 * whether the logout and deletion confirmation dialogs are shown. Confirming deletion builds a
 * mailto Intent whose body ends with a diagnostics footer taken from the package manager, Build
 * fields and the default time zone. IconlessCarrotRow supplies the tappable title-and-arrow rows
 * used for restore and deletion.
 */
package io.garriren.sleepwatch.view.pages.more

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.almostSleepBlack
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.view.components.GenericYesNoDialog
import io.garriren.sleepwatch.view.viewmodels.AccountUiState
import java.util.TimeZone

/**
 * Login and restore are handed to the caller through onClickLogin and onClickRestorePurchase, and
 * logout goes through uiState.value.onLogout, so this page itself only tracks which dialog is
 * visible.
 */
@Composable
fun AccountPage(
    state: MutableState<AccountUiState>,
    alias: String,
    isPremium: Boolean,
    onClickLogin: () -> Unit,
    onClickRestorePurchase: () -> Unit,
) {
    val context = LocalContext.current
    // Because remember has no keys, it keeps the first MutableState passed in across
    // recompositions. Changes to that object's value still recompose the page, because value is
    // read during composition.
    val uiState = remember { state }
    // Only the Log Out button sets openDialog to true. Confirm, cancel or dismiss each set it back
    // to false.
    val openDialog = remember {
        mutableStateOf(false)
    }
    // Both callbacks of the deletion dialog clear this flag before doing anything else.
    val showDeletionDialog = remember {
        mutableStateOf(false)
    }
    // These diagnostics are read on every composition but are used only when the deletion email is
    // built. versionName can be null, and the string template then writes "null" into the footer.
    val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val androidVersion = android.os.Build.VERSION.SDK_INT
    val androidRelease = android.os.Build.VERSION.RELEASE
    val deviceManufacturer = android.os.Build.MANUFACTURER
    val deviceModel = android.os.Build.MODEL
    val tz = TimeZone.getDefault().id

    /**
     * Plain-English diagnostics footer used at the bottom of prefilled support-
     * email Intents: just the facts, one line, easy for a human eye to scan.
     */
    fun buildSupportFooter(
        version: String?,
        sdkInt: Int,
        manufacturer: String?,
        model: String?,
        androidRelease: String?,
        alias: String,
        isPremium: Boolean,
        timezone: String?,
    ): String {
        // The fields go in a fixed order. For example, version 2.1, SDK 34, maker Acme, model X1,
        // release 14, alias a1, not premium and zone UTC give a "--" separator line, then "
        // SleepWatch for Android version 2.1 (build 34) using Acme X1 (Android 14) (Alias a1)
        // is_prem=false tz=UTC ch_1". Note that the SDK level is the number labelled "build".
        return "\n--\n SleepWatch for Android version $version (build $sdkInt) " +
            "using $manufacturer $model (Android $androidRelease) (Alias $alias) " +
            "is_prem=$isPremium tz=$timezone " +
            "ch_1"
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        // This dialog is emitted before the Column but still shows above the page. Confirming
        // calls onLogout first and then closes the dialog.
        if(openDialog.value) {
            AlertDialog(
                onDismissRequest = {
                    openDialog.value = false
                },
                confirmButton = {
                    TextButton(onClick = {
                        uiState.value.onLogout()
                        openDialog.value = false
                    }) {
                        Text("Log Out")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        openDialog.value = false
                    }) {
                        Text("Cancel")
                    }
                },
                title = {
                    Text(text = "Are you sure?")
                },
                text = {
                    Text(text = "Are you sure you would like to log out?")
                },
                containerColor = almostSleepBlack
            )
        }
        // verticalScroll comes before fillMaxSize, so the whole column scrolls when the rows and
        // the 80 dp spacer are taller than the screen.
        val mModifier = Modifier.background(sleepBlack).verticalScroll(rememberScrollState()).fillMaxSize(1f)
        Column(modifier = mModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
            // loggedIn also chooses between the Log In and Log Out buttons below, so exactly one
            // of those two buttons appears.
            if (uiState.value.loggedIn) {
                Text(text = uiState.value.email, color =Color.White, modifier = Modifier.align(
                    Alignment.CenterHorizontally).padding(16.dp))
            }

            // The logo follows the caller's isPremium flag, not uiState.
            Image(imageVector = ImageVector.vectorResource(if (isPremium) R.drawable.icon_premium_logo_update else R.drawable.icon_free_logo),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp)
                    .fillMaxWidth())
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
            }
            // Restore Purchases appears whether or not the user is logged in.
            IconlessCarrotRow("Restore Purchases", onClick = onClickRestorePurchase)
            if (!uiState.value.loggedIn) {
                Button(onClick = { onClickLogin() },
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(24.dp)) {
                    Text("Log In")
                }
            }
            if (uiState.value.loggedIn) {
                Button(onClick = {
                    openDialog.value = true
                }, modifier = Modifier.align(Alignment.CenterHorizontally).padding(24.dp)) {
                    Text("Log Out")
                }
            }
            Text(
                text = stringResource(R.string.delete),
                color = Color.Gray,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(24.dp)
            )
            IconlessCarrotRow("Data Deletion Request") {
                showDeletionDialog.value = true
            }

            // This adds 80 dp of scrollable space after the last row.
            Spacer(modifier = Modifier.height(80.dp))

            // The "no" callback only closes the dialog. The "yes" callback closes it and then
            // starts the email.
            if (showDeletionDialog.value) {
                GenericYesNoDialog("Are You Sure?",
                    "You are about to submit a Data Deletion Request which requires the discontinuation and deletion of the SleepWatch app. Confirm that you wish to discontinue use of SleepWatch entirely and that you wish to delete your account and all of your SleepWatch data.",
                    {
                        showDeletionDialog.value = false
                    }){
                    showDeletionDialog.value = false
                    // ACTION_SENDTO with a bare mailto: URI limits the possible handlers to email
                    // apps. Recipient, subject and body come from extras, and the body ends with
                    // the output of buildSupportFooter.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:")
                        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                        putExtra(Intent.EXTRA_SUBJECT, "SleepWatch Data Deletion Request")
                        putExtra(Intent.EXTRA_TEXT, "\nHi SleepWatch Support Team,\n\nI would like to request the deletion of my account data.\n" + buildSupportFooter(appVersion, androidVersion, deviceManufacturer, deviceModel, androidRelease, alias, isPremium, tz))
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    // When no installed app handles mailto, no email is sent and the user is told
                    // with a short message.
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "No email app found", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

    }

}

/**
 * The whole padded row is clickable. The default onClick does nothing, so a row with no handler
 * still shows the arrow.
 */
@Composable
fun IconlessCarrotRow(
    title: String,
    onClick: () -> Unit = {},
) {
    Row(modifier = Modifier
        .padding(
            start = 16.dp,
            top = 8.dp,
            end = 16.dp,
            bottom = 8.dp
        )
        .clickable(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        androidx.compose.material3.Text(text = title,
            color = Color.White,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium)
        // This weighted spacer takes up the leftover width and pushes the arrow to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        // The arrow is scaled to 1.3 and centred vertically, while the title stays top-aligned.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight, "Arrow",
            modifier = Modifier
                .scale(1.3f)
                .align(Alignment.CenterVertically),
            tint = Color.Gray,
        )
    }
}
