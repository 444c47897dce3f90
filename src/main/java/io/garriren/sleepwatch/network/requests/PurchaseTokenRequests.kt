/*
 * Groups several purchase token requests into one object under a requests field.
 */
package io.garriren.sleepwatch.network.requests

class PurchaseTokenRequests(val requests: List<PurchaseTokenRequest>)
