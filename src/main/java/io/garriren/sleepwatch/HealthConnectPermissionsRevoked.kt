/*
 * Marks Health Connect permissions as not granted in the post-onboard permission check.
 */
package io.garriren.sleepwatch

internal suspend fun MainActivity.healthConnectPermissionsRevoked() {
    permissionCheckPostOnboard.setHealthConnectPermissionsGranted(false)
}
