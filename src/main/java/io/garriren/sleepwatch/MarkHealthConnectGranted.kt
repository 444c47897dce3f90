/*
 * Records in the post-onboarding state that Health Connect permissions are granted.
 */
package io.garriren.sleepwatch

suspend fun MainActivity.markHealthConnectGranted() {
    permissionCheckPostOnboard.setHealthConnectPermissionsGranted(true)
}
