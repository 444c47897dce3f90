/*
 * Passes a permission run's result straight through as the post-onboard Health Connect flag.
 */
package io.garriren.sleepwatch

internal suspend fun MainActivity.permissionsRunResult(res: Boolean) {
    permissionCheckPostOnboard.setHealthConnectPermissionsGranted(res)
}
