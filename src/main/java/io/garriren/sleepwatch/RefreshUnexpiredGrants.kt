/*
 * Queries unexpired grants, with PremiumRefreshCheck turning the result into a needsRefresh
 * answer.
 */
package io.garriren.sleepwatch

suspend fun MainActivity.refreshUnexpiredGrants(needsRefresh: (Boolean) -> Unit) {
    this.realmRepo.getUnexpiredEntitlementGrants(PremiumRefreshCheck(needsRefresh, this))
}
