/*
 * Records in the post-onboarding state that Health Connect permissions are revoked.
 */
package io.garriren.sleepwatch

suspend fun MainActivity.markHealthConnectRevoked() {
    permissionCheckPostOnboard.setHealthConnectPermissionsGranted(false)
}
