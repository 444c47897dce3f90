package io.garriren.sleepwatch.network.responses

/**
 * Reply of api/token/refresh; only the new token is read.
 */
data class RefreshTokenResponse(val token: String)
