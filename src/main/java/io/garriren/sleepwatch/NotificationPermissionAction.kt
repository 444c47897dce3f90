/*
 * Wraps a single-permission launcher, so invoking it with a permission name starts the request for
 * that permission.
 */
package io.garriren.sleepwatch

import androidx.activity.result.ActivityResultLauncher

class NotificationPermissionAction(
    private val notificationActivityContract: ActivityResultLauncher<String>
) : (String) -> Unit {
    override fun invoke(permission: String) {
        notificationActivityContract.launch(permission)
    }
}
