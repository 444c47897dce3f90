/*
 * Reports an app-open event through a one-method Retrofit interface. It uses a smaller header set
 * than the main backend contract, with no authorization, alias or platform header. The caller must
 * pass user-agent and the accept headers explicitly.
 */
package io.garriren.sleepwatch.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SleepWatchKPIMetrics {
    /**
     * The String body passes through the configured converter, and Response<Any> leaves the reply
     * untyped.
     */
    @POST("kpi/app-open")
    suspend fun onAppOpen(
        @Header("X-Aura-App") auraApp: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("user-agent") userAgent: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-ClockFormat") clockFormat: String,
        @Header("accept-language") acceptLanguage: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("accept") accept: String,
        @Header("accept-encoding") acceptEncoding: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Body encoding: String,
    ): Response<Any>
}
