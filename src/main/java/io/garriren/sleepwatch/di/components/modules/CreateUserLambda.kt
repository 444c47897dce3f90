/*
 * Asks the auth API to create an account for an email and password, enqueuing the Retrofit call so
 * invoke returns before any reply arrives. A reply counts as a success only if it has a 2xx status
 * and a non-empty token. On success the repository's email, token and a 10-hour expiry are updated
 * in memory, written to encrypted storage on an IO coroutine, and the login state is set before
 * onSuccess runs. The storage writes are launched and not awaited, so onSuccess can run before
 * they finish. Any other reply, and any transport failure, goes to onFail.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log

import io.garriren.sleepwatch.network.responses.AccountCreationResponse
import io.garriren.sleepwatch.util.getLocalTimeStamp
import io.garriren.sleepwatch.util.getUTCTimestamp

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CreateUserLambda(
    private val token: String,
    private val repo: NetworkRepoImpl,
    private val deviceId: String,
    private val alias: String,
    private val email: String,
    private val password: String,
    private val onFail: () -> Unit,
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        Log.d("Network", "login or create user")
        val api = repo.authApi

        // Produces the device header in the form "SleepWatch:<id>". A device id of 42 becomes
        // "SleepWatch:42".
        val deviceIdentifier ="SleepWatch:$deviceId"
        val tokenHeader = "Token $token"
        val utcTimeStamp = getUTCTimestamp()
        val localTimeStamp = getLocalTimeStamp()
        // Uses the default zone id, such as "Europe/Paris", which is a region name rather than an
        // offset.
        val timezone = TimeZone.getDefault().id
        val call = api.createAccount(
            platform = "android",
            version = "SleepWatch:8.2.0",
            auth = tokenHeader,
            alias = alias,
            deviceId = deviceIdentifier,
            utcTimestamp = utcTimeStamp,
            localTimestamp = localTimeStamp,
            timeZone = timezone,
            debugKey = "YOUR_PLATFORM_ID",
            sourceOS = "AndroidOS",
            email = email,
            password = password,
        )

        // Retrofit on Android runs these callbacks on the main thread, which is why the storage
        // writes below are moved to Dispatchers.IO.
        call.enqueue(object : Callback<AccountCreationResponse> {
            override fun onResponse(
                call: Call<AccountCreationResponse>,
                response: Response<AccountCreationResponse>
            ) {
                val responseLog =
                    "isResponseSuccess? ${response.isSuccessful}  headers ${response.headers()} Raw ${response.raw()}"

                Log.d(
                    "CreateUser_Response",
                    responseLog
                )
                // Evaluates to false when the body is null, the token is null, or the token is
                // empty. In any of these cases even a 2xx reply goes to onFail.
                val isTokenThere = response.body()?.token?.isNotEmpty() == true
                if (isTokenThere && response.isSuccessful) {
                    repo.currentEmail = email
                    // The in-memory fields are set before the coroutine launches, so the writes
                    // below store the values just assigned.
                    repo.currentToken = response.body()?.token!!
                    // The expiry is the local clock time plus 10 hours. For example, a login at
                    // 08:00 gives an expiry of 18:00.
                    repo.token10HourExpirationDate = LocalDateTime.now().plusHours(10)
                    // Persist token, email and token expiry in encrypted storage
                    CoroutineScope(Dispatchers.IO).launch{
                        repo.encryptedSharedPref.saveEncryptedField(repo.context,"tk" ,repo.currentToken)
                        repo.encryptedSharedPref.saveEncryptedField(repo.context,"ek" ,repo.currentEmail)
                        repo.token10HourExpirationDate?.let {
                            // atOffset attaches the UTC offset to the clock fields without
                            // shifting them. The pattern prints six fraction digits, and Z prints
                            // the offset as +0000.
                            val formattedDateString = it.atOffset(ZoneOffset.UTC)
                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ"))
                            repo.encryptedSharedPref.saveEncryptedField(repo.context, "xk" ,formattedDateString)
                        }
                    }
                    // This runs right after the launch, so the state changes to logged in while
                    // the encrypted writes may still be pending.
                    repo.isLoggedInState.value = NetworkRepoImpl.NetState.EMAIL_LOGGED_IN
                    onSuccess()
                } else {
                    onFail()
                }
            }

            // This path covers only transport errors and exceptions. HTTP error statuses arrive in
            // onResponse instead.
            override fun onFailure(call: Call<AccountCreationResponse>, t: Throwable) {
                Log.d("Failure", "${t.message}")
                onFail()

            }
        })
    }
}
