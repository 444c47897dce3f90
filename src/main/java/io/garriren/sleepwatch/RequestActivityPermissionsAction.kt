/*
 * Requests the activity-recognition and foreground-service permissions through MainActivity's
 * multi-permission launcher.
 */
package io.garriren.sleepwatch

class RequestActivityPermissionsAction(private val mainActivity: MainActivity) :
    (Function1<Boolean, Unit>) -> Unit {

    override fun invoke(callback: Function1<Boolean, Unit>) {
        // Stored before launching so the callback is in place when a result arrives; a later call
        // replaces an earlier callback.
        mainActivity.permissionCallback = callback
        mainActivity.requestPermissionLauncher.launch(
            arrayOf(
                "android.permission.ACTIVITY_RECOGNITION",
                "android.permission.FOREGROUND_SERVICE"
            )
        )
    }
}
