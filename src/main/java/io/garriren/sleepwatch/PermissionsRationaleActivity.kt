package io.garriren.sleepwatch

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.view.components.OutlinedSleepButton

internal class PermissionsRationaleActivity : ComponentActivity() {
    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 1001
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {

            MyScreen {
                // Handle the button click here
                val requiredPermissions = arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )

                requestPermissions(requiredPermissions, REQUEST_CODE_PERMISSIONS)
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only results for this activity's own request code are handled here; any other code is
        // passed to the superclass.
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> {
                // Only the microphone counts, as in MainActivity: Android 10 and later deny the
                // legacy storage write permission always. all() is true for an empty array, so a
                // request that returns no results also counts as granted.
                val allPermissionsGranted = grantResults
                    .filterIndexed { i, _ -> permissions[i] == Manifest.permission.RECORD_AUDIO }
                    .all { it == PackageManager.PERMISSION_GRANTED }
                // A microphone denial leaves the activity open.
                if (allPermissionsGranted) {
                    // Permissions granted, finish the activity
                    finish()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}

/** Why the permissions are asked, and a button that asks for them. */
@Composable
private fun MyScreen(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text(stringResource(R.string.tracking_session_needs_permission_title), color = Color.White, fontSize = 22.sp)
        Text(
            stringResource(R.string.tracking_session_needs_permission_message),
            color = Color.LightGray,
            modifier = Modifier.padding(vertical = 16.dp)
        )
        OutlinedSleepButton(stringResource(R.string.next), Modifier.fillMaxWidth(), onClick)
    }
}
