/*
 * Marks Health Connect permissions as granted in the post-onboard permission check.
 */
package io.garriren.sleepwatch

internal suspend fun MainActivity.healthConnectPermissionsGranted() {
    permissionCheckPostOnboard.setHealthConnectPermissionsGranted(true)
}
