/*
 * Exposes the activity's audio-recording permission request as a callable object.
 */
package io.garriren.sleepwatch

class AudioRecordingPermissionAction(
    private val activity: MainActivity
) {
    operator fun invoke(callback: (Boolean) -> Unit) {
        activity.audioRecordingPermission(callback)
    }
}
