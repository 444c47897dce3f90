/*
 * Holds the audio permission set and one shared PermissionManager instance. Callers check
 * RECORD_AUDIO through the companion and, when needed, have an activity show the system prompt for
 * the whole set.
 */
package io.garriren.sleepwatch.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager {
    companion object {
        private val manager = PermissionManager()
        /**
         * getAudioRecordingPermissions returns this same array object, so a caller that writes
         * into it changes what later requests ask for.
         */
        private val audioRecordingPermissions = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
        )

        fun getManager(): PermissionManager {
            return manager
        }

        fun getAudioRecordingPermissions(): Array<String> {
            return audioRecordingPermissions
        }

        /**
         * Checks only RECORD_AUDIO, so the storage and foreground-microphone entries do not affect
         * the result.
         */
        fun hasAudioRecordingPermissionsGranted(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    fun askForAudioRecordingPermission(activity: Activity) {
        // The grant result reaches the activity's onRequestPermissionsResult, tagged with request
        // code 10101.
        ActivityCompat.requestPermissions(
            activity,
            audioRecordingPermissions,
            10101
        )
    }
}
