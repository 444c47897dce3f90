/*
 * Declares, as a Retrofit interface, the HTTP endpoints for account creation, password reset,
 * device and refreshed tokens, entitlements, premium status, onboarding completion and
 * purchase-token upload. Retrofit generates the implementation at runtime. Every method takes its
 * X-Aura headers and an authorization value from the caller as separate arguments, so nothing here
 * adds them automatically. Methods returning Call send nothing until the caller runs execute or
 * enqueue on the result. getPremiumStatus instead suspends and performs the request when called
 * from a coroutine.
 */
package io.garriren.sleepwatch.network

import io.garriren.sleepwatch.network.requests.PurchaseTokenRequest
import io.garriren.sleepwatch.network.responses.AccountCreationResponse
import io.garriren.sleepwatch.network.responses.DeviceTokenResponse
import io.garriren.sleepwatch.network.responses.EmptyResponse
import io.garriren.sleepwatch.network.responses.EntitlementsResponse
import io.garriren.sleepwatch.network.responses.PremiumStatusResponse
import io.garriren.sleepwatch.network.responses.RefreshTokenResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Header parameter order differs between methods: for example, SourceOS comes before Debug-Key in
 * getDeviceToken but after it in createAccount, so positional callers must follow each signature.
 * HTTP treats header names case-insensitively, so X-Aura-Timezone here and X-Aura-TimeZone in
 * later methods name the same header.
 */
interface SleepWatchAuth {
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @FormUrlEncoded
    @POST("api/user/create")
    fun createAccount(
        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Timezone") timeZone: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Field("email") email: String,
        @Field("password") password: String
    ): Call<AccountCreationResponse>

    /**
     * The second form field is sent under the key app even though its Kotlin parameter is named
     * password, so whatever the caller passes there reaches the server as app=value. The reply is
     * typed only as Any.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
    @FormUrlEncoded
    @POST("api/auth/password/reset")
    fun forgotPassword(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-Timezone") timeZone: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
       @Field("email") email: String,
       @Field("app") password: String

    ): Call<Any>

    /**
     * Declares a JSON content type but takes no Body parameter, so the request carries only
     * headers. Unlike createAccount, it sends no alias or timezone header.
     */
    @Headers("Content-Type: application/json")
    @POST("api/device/token")
    fun getDeviceToken(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Debug-Key") debugKey: String,

    ): Call<DeviceTokenResponse>

    /**
     * Has the same header set and parameter order as getDeviceToken and differs only in path and
     * response type, so a caller can build both argument lists the same way.
     */
    @Headers("Content-Type: application/json")
    @POST("api/token/refresh")
    fun refreshToken(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Debug-Key") debugKey: String,

    ): Call<RefreshTokenResponse>


    /**
     * Adds clock format, locale, OS version, calendar and background-mode headers to the shared
     * set. As a GET it takes no body, and the result is parsed into EntitlementsResponse once the
     * Call is executed.
     */
    @GET("api/entitlements")
    fun getEntitlements(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,

    ): Call<EntitlementsResponse>


    /**
     * As a suspend function returning Response, it hands back non-2xx replies as a Response whose
     * isSuccessful is false instead of throwing, so callers must check the status and a possibly
     * null body. Network failures still throw at the suspension point. Headers match
     * getEntitlements in the same order.
     */
    @GET("api/premium_status")
    suspend fun getPremiumStatus(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,

    ): Response<PremiumStatusResponse>

    /**
     * A POST with neither fields nor a body, so the path alone signals the event, and the reply is
     * mapped to EmptyResponse. It omits the locale and time-zone headers that the entitlement
     * calls send.
     */
    @POST("api/user/finished-onboarding")
    fun onboardingComplete(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-Debug-Key") debugKey: String,

        ): Call<EmptyResponse>


    /**
     * All purchase tokens go in one request as a list serialized by the client's converter, so
     * several tokens upload together, and an empty list still issues a request. The header set
     * matches getEntitlements in the same order.
     */
    @POST("api/entitlements/google-play/purchase-token")
    fun uploadPurchaseToken(

        @Header("X-Aura-Platform") platform: String,
        @Header("X-Aura-App") version: String,
        @Header("authorization") auth: String,
        @Header("X-Aura-Alias") alias: String,
        @Header("X-Aura-Device-Id") deviceId: String,
        @Header("X-Aura-Timestamp-UTC") utcTimestamp: String,
        @Header("X-Aura-Timestamp-Local") localTimestamp: String,
        @Header("X-Aura-ClockFormat") clockformat: String,
        @Header("X-Aura-Locale") locale: String,
        @Header("X-Aura-TimeZone") timeZone: String,
        @Header("X-Aura-SourceOS") sourceOS: String,
        @Header("X-Aura-OSVersion") osVersion: String,
        @Header("X-Aura-Calendar") calendar: String,
        @Header("X-Aura-Debug-Key") debugKey: String,
        @Header("X-Aura-BackgroundMode") backgroundMode: String,
        @Body purchaseTokenRequests: List<PurchaseTokenRequest>

    ): Call<Any>




}
