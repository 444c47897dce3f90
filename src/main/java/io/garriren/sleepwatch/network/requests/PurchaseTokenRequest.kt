/*
 * Wraps one purchase token; when no purchase type is given, it defaults to auto_renewable_sub.
 */
package io.garriren.sleepwatch.network.requests

class PurchaseTokenRequest(val purchase_token: String, val iap_type: String = "auto_renewable_sub" )
