/*
 * Wraps the single enabled flag of a notification response.
 */
package io.garriren.sleepwatch.network.responses

class GetNotificationResponse(val enabled: Boolean)
