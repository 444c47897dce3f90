/*
 * Onboarding screen that asks the user to allow notifications, with a centered title at the top, a
 * lavender block filling the middle and a button at the bottom. The button only passes the
 * POST_NOTIFICATIONS permission name to the caller's onAskPermission. Once the shared
 * notificationPermissionAnswered state reads true, the screen calls onClickContinue, so the flow
 * moves on only when someone sets that flag.
 */
package io.garriren.sleepwatch.onboarding

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.ui.theme.sleepLavender
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

@Composable
fun GetImportantInsights(
    notificationPermissionAnswered: MutableState<Boolean>,
    onAskPermission: (permission: String) -> Unit,
    onClickContinue: () -> Unit
) {
    // Reading .value subscribes this composable to the state, so flipping it to true recomposes
    // and reaches the call. onClickContinue runs directly during composition, on every composition
    // while the flag stays true, and the screen below is still drawn.
    if (notificationPermissionAnswered.value) {
        onClickContinue()
    }
    Surface(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The 48dp side padding narrows the centered title well inside the full width.
            Text(
                text = stringResource(id = R.string.get_important_insights),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 48.dp, end = 48.dp, top = 8.dp, bottom = 30.dp),
                color = Color.LightGray,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center
            )

            // weight(1f) gives this empty Box all the height left after the title and button,
            // which pushes the button to the bottom edge.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(sleepLavender)
            )

            // The button's own CenterHorizontally alignment overrides the Column's Start
            // alignment. Padding comes after fillMaxWidth(0.80f), so the 16dp insets fall inside
            // that 80% width.
            OutlinedSleepButton(
                text = stringResource(id = R.string.enable_notifications),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.80f)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 24.dp,
                        bottom = 46.dp
                    ),
                onClick = {
                    onAskPermission(Manifest.permission.POST_NOTIFICATIONS)
                }
            )
        }
    }
}
/**
 * A remembered false flag keeps the continue branch from firing in the preview, and the lambdas do
 * nothing.
 */
@Preview
@Composable
fun GetImportantInsightsPreview() {
    SleepWatchTheme {
        GetImportantInsights(
            notificationPermissionAnswered = remember { mutableStateOf(false) },
            onAskPermission = {},
            onClickContinue = {}
        )
    }
}
