/*
 * Resets the failed token-upload flag, then requests entitlements from the network.
 */
package io.garriren.sleepwatch

suspend fun MainActivity.clearFailedTokenUploadFlag() {
    premiumPurchaseDataStore.setHasFailedPurchaseTokenUpload(false)

    networkRepo.getEntitlements()
}
