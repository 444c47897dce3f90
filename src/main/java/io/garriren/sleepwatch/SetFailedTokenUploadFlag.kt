/*
 * Marks in the purchase data store that a purchase-token upload failed.
 */
package io.garriren.sleepwatch

suspend fun MainActivity.setFailedTokenUploadFlag() {
    premiumPurchaseDataStore.setHasFailedPurchaseTokenUpload(true)
}
