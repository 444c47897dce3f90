/*
 * Reports a granted permission run by setting the post-onboard Health Connect flag to true.
 */
package io.garriren.sleepwatch

internal suspend fun MainActivity.permissionsRunGranted() {
    permissionCheckPostOnboard.setHealthConnectPermissionsGranted(true)
}
