/*
 * Shows the Health Connect page: a heading, the logo and an explanation at the top, and a button
 * at the bottom. Tapping the button passes the composition's Context and a result callback to
 * checkPermissionsGranted. The page holds no state. Asking for the permissions, getting the answer
 * and calling back are all left to checkPermissionsGranted. Each tap starts another check.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

/**
 * Asks for the Health Connect permissions: the button runs checkPermissionsGranted, and the page moves on through
 * onContinue once the check calls back, whatever its result.
 */
@Composable
fun HealthConnectSetup(
    checkPermissionsGranted: (context: Context, onResult: (Boolean) -> Unit) -> Unit,
    onContinue: () -> Unit
) {
    // The Context is read here during composition because CompositionLocals can't be read inside
    // the click lambda, which runs outside composition. The lambda captures this value instead.
    val context = LocalContext.current
    Surface(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
    ) {
        // SpaceBetween puts the text block at the top and the button at the bottom, with the free
        // height between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.health_app_setup),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 30.dp),
                    textAlign = TextAlign.Center,
                    color = Color.LightGray,
                    fontSize = 25.sp
                )
                // align centres only the logo inside a column that otherwise starts its children
                // at the left. "Health Connect" is the content description that accessibility
                // services read.
                Image(
                    painterResource(R.drawable.icon_health_connect_logo), "Health Connect",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(100.dp)
                )
                // The 30dp top padding separates the explanation from the 100dp logo.
                Text(
                    text = stringResource(R.string.we_require_access_to_health_connect),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp),
                    textAlign = TextAlign.Center,
                    color = Color.LightGray,
                    fontSize = 18.sp
                )
            }
            // The button is centred at 80% of the width and lifted 46dp off the bottom edge, as on
            // the other onboarding pages.
            OutlinedSleepButton(
                stringResource(R.string.enable_health_connect), modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(.8f)
                    .padding(bottom = 46.dp)
            ) {
                // granted only reaches the debug log under the tag HealthConnectSetup. onContinue
                // runs inside the callback, so the page stays if checkPermissionsGranted never
                // calls back. If it calls back more than once, onContinue runs each time.
                checkPermissionsGranted(context) { granted ->
                    Log.d("HealthConnectSetup", "permissions granted: $granted")
                    onContinue()
                }
            }
        }
    }
}
