package io.garriren.sleepwatch

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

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
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for this activity's own request code are handled here; any other code is
        // passed to the superclass.
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> {
                // all() is true for an empty array, so a request that returns no results also
                // counts as granted.
                val allPermissionsGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                // Any denial leaves the activity open.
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
