/*
 * The main activity starts the app's analytics, crash-reporting, billing and native sound
 * components, registers every permission launcher, and then hands a Compose onboarding screen the
 * launchers and shared result holders it needs. Permission answers come back through the
 * registered launchers, either to one-shot callbacks or to a CompletableDeferred that
 * checkPermissionsAndRun suspends on. Purchases from the billing listener, from a restore, or from
 * resume-time checks all go to handlePurchase, which uploads the token through networkRepo and
 * records failures in premiumPurchaseDataStore. Every launcher is registered inside onCreate,
 * because the Activity Result API requires registration before the activity reaches STARTED.
 */
package io.garriren.sleepwatch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.appsflyer.AppsFlyerLib
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.performance.BugsnagPerformance
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import dagger.hilt.android.AndroidEntryPoint
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.datastore.OnboardTroubleshootDataStore
import io.garriren.sleepwatch.model.datastore.PremiumPurchaseDataStore
import io.garriren.sleepwatch.network.SleepSyncManager
import io.garriren.sleepwatch.network.UpdatesFeedManager
import io.garriren.sleepwatch.permission.PermissionManager
import io.garriren.sleepwatch.services.HealthForegroundService
import io.garriren.sleepwatch.ui.theme.SleepWatchTheme
import io.garriren.sleepwatch.util.LogcatInterceptor
import io.garriren.sleepwatch.util.getPreferenceDefaultsInitialized
import io.garriren.sleepwatch.util.setPreferenceDefaults
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import io.garriren.soundprocessinglibrary.SoundProcessingLibraryJNI
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * The view model is scoped to this activity and outlives configuration changes, unlike the
     * lateinit fields, which are rebuilt in each onCreate.
     */
    internal val viewModel: MainViewModel by viewModels()
    private lateinit var logcatInterceptor: LogcatInterceptor
    /**
     * Its result goes to permissionCallback, which is cleared after each delivery, so each caller
     * must set the callback again before launching.
     */
    internal lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * This launcher reports only the RECORD_AUDIO entry of its result, through
     * audioRecordingPermissionCallback.
     */
    private lateinit var requestAudioRecordingPermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * It is not cleared after it fires, so it keeps the most recent completion passed to
     * audioRecordingPermission.
     */
    private var audioRecordingPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Built in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var permissionCheckPostOnboard: OnboardTroubleshootDataStore
    internal lateinit var premiumPurchaseDataStore: PremiumPurchaseDataStore
    /**
     * launchPurchaseFlow sets this, and handlePurchase pops its back stack and clears it once a
     * purchase reaches PURCHASED.
     */
    private var navControllerForPremiumUpsell: NavController? = null
    /**
     * A single client is built in initBillingClient; restorePurchases, checkPurchasesIfNeeded and
     * startInAppPurchase each start the connection only when isReady is false.
     */
    internal lateinit var billingClient: BillingClient

    @Inject
    lateinit var realmRepo: RealmRepo

    @Inject
    lateinit var sleepSyncManager: SleepSyncManager

    @Inject
    lateinit var networkRepo: NetworkRepo

    /**
     * handlePurchase invokes this with true for each purchased item and does not clear it
     * afterwards.
     */
    var onboardingPremiumUpsellCallback: ((Boolean) -> Unit)? = null
    /**
     * Used once: the multi-permission launcher invokes it with the combined result and then sets
     * it to null.
     */
    internal var permissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Review is a two-step asynchronous exchange: requestReviewFlow obtains a ReviewInfo, and only
     * on success is launchReviewFlow called with it; failure of the first step is only logged.
     */
    internal fun requestInAppReview(context: Context) {
        val reviewManager = ReviewManagerFactory.create(context)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                Log.d("InAppReview", "task result obtained")

                // The flow is launched on this activity rather than on the context argument,
                // because launchReviewFlow needs an Activity.
                val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    Log.d("InAppReview", "flow completed")
                }
            } else {
                Log.e("InAppReview", "Failed to launch review flow")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A mutable box shared by the splash keep-condition and OnboardingScreen: the splash stays
        // up while element is true, and the only code given the box to change it is
        // OnboardingScreen.
        val keepSplash = Ref.BooleanRef().apply { element = true }

        // Defaults are written only while the initialized flag reports false, so later launches
        // skip the write.
        if (!getPreferenceDefaultsInitialized(this)) {
            setPreferenceDefaults(this)
        }

        // The lookup runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first; its result is only logged.
        lifecycleScope.launch {
            val advertisingId = getAdvertisingId(this@MainActivity)
            Log.d("ad ID", "Advertising ID: $advertisingId")
        }

        FirebaseApp.initializeApp(this)

        // The key comes from string resources, and the conversion listener is null, so no
        // attribution callbacks arrive here.
        AppsFlyerLib.getInstance().init(this.getString(R.string.appsflyer_dev_api_key), null, this)
        AppsFlyerLib.getInstance().start(this)

        // Configuration.load reads Bugsnag settings from the manifest metadata; the fields set
        // next override them, and they must be set before Bugsnag.start to take effect.
        val config = Configuration.load(this)

        // Set the release stage
        config.releaseStage = "production"

        // Set the version code and app version
        config.versionCode = 37
        config.appVersion = "8.2.0"

        Log.d("Bugsnag", "Release stage set to: ${config.releaseStage}")

        // Start Bugsnag with the configuration
        Bugsnag.start(this, config)

        // Performance monitoring starts after error reporting, from the same activity context.
        BugsnagPerformance.start(this)

        viewModel.handleUserSamplesAssignments()

        // Initialize PermissionCheckPostOnboard instance
        permissionCheckPostOnboard = OnboardTroubleshootDataStore(this)

        premiumPurchaseDataStore = PremiumPurchaseDataStore(this)

        // The client must exist before onResume, since checkPurchasesIfNeeded and
        // queryPurchasesAndPostMissing read billingClient without guards.
        initBillingClient(this)

        // Setup the permissions launcher
        requestAudioRecordingPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                val allGranted = permissions.filter { it.key == Manifest.permission.RECORD_AUDIO }
                    .values.all { it == true }
                // Only the RECORD_AUDIO entry counts: a result of {RECORD_AUDIO=false, other=true}
                // gives false, and a result lacking RECORD_AUDIO gives true because all() on an
                // empty collection is true.
                audioRecordingPermissionCallback?.invoke(allGranted)
            }

        // This shared launcher serves any caller that sets permissionCallback first; a grant also
        // records activity recognition as granted and starts the health service.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                val allGranted = permissions.isEmpty() || permissions.values.all { it == true }
                // An empty map, which the contract returns when the request produced no result,
                // counts as all granted, as does a map whose values are all true.
                permissionCallback?.invoke(allGranted)
                // Cleared at once so a later result never reaches a caller that has already been
                // answered.
                permissionCallback = null
                if (allGranted) {
                    Log.d("Permissions", "All necessary permissions granted.")
                    // The granted flag is written before the service start, in the same IO
                    // coroutine, so the stored flag is in place by the time the service is asked
                    // to start.
                    CoroutineScope(Dispatchers.IO).launch {
                        permissionCheckPostOnboard.setActivityRecognitionGranted(true)
                        startHealthForegroundService()
                    }
                } else {
                    Log.d("Permissions", "Some, or all, permissions were not granted.")
                    CoroutineScope(Dispatchers.IO).launch { permissionCheckPostOnboard.setActivityRecognitionGranted(false) }
                }
            }

        // The native model loads synchronously on the main thread, before the UI is set, so its
        // cost adds to the time the splash stays up.
        val soundModule = SoundProcessingLibraryJNI()
        soundModule.loadModel(this)

        // This local launcher shadows the property of the same name and is passed on as
        // notificationActivityContract; whatever the answer, it marks the notification question as
        // answered.
        val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            // Handle the user's response to the permission request
            Log.i("Permission", "User answered permission. isGranted: $isGranted")
            notificationPermissionAnswered.value = true
        }
        // The Health Connect contract takes a set of permission strings and returns the set the
        // user granted.
        val requestPermissionActivityContract =
            PermissionController.createRequestPermissionResultContract()
        // checkPermissionsAndRun stores a fresh deferred here before each launch, and the callback
        // completes it with whether all ten healthPermissions were granted; a result that arrives
        // while element is null is dropped.
        val permissionResult = Ref.ObjectRef<CompletableDeferred<Boolean>?>()
        val requestPermissions =
            registerForActivityResult(requestPermissionActivityContract) { granted ->
                permissionResult.element?.complete(granted.containsAll(healthPermissions))
            }

        // The keep condition is checked repeatedly, so the splash dismisses on the first check
        // after keepSplash.element turns false.
        installSplashScreen().apply {
            setKeepOnScreenCondition { keepSplash.element }
        }

        setContent {
            val systemUiController = rememberSystemUiController()
            val coroutineScope = rememberCoroutineScope()
            // SideEffect runs after every successful recomposition, so the bar colors with light
            // icons are reapplied each time rather than set once.
            SideEffect { SystemBarsColorAction(systemUiController, useDarkIcons = false)() }

            // remember keeps one interceptor per composition and starts it only when first
            // created; the DisposableEffect stops it when the content leaves composition.
            logcatInterceptor = remember { LogcatInterceptor(this@MainActivity).apply { startLogging() } }
            DisposableEffect(Unit) { onDispose { logcatInterceptor.stopLogging() } }
            // The window background is set on every recomposition of this content, not once.
            window.decorView.setBackgroundResource(R.color.black)
            SleepWatchTheme {
                // The onboarding screen receives the Health Connect deferred holder and launcher,
                // the notification launcher, the activity itself and the splash flag, so it drives
                // the permission order and the splash dismissal.
                OnboardingScreen(
                    permissionResult = permissionResult,
                    requestPermissions = requestPermissions,
                    activity = this,
                    outerScope = coroutineScope,
                    notificationActivityContract = requestPermissionLauncher,
                    onboardingCheckComplete = remember { mutableStateOf(false) },
                    keep = keepSplash
                )
            }
        }
    }

    /**
     * Both permission checks compare against this set with containsAll, so adding a record type
     * here makes existing users count as not granted until they grant it too. The property is
     * initialized at construction, so the launchers registered in onCreate can already read it.
     */
    internal val healthPermissions = setOf(
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(HeartRateVariabilityRmssdRecord::class),
        HealthPermission.getReadPermission(RespiratoryRateRecord::class),
        HealthPermission.getReadPermission(OxygenSaturationRecord::class),
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(BasalMetabolicRateRecord::class),
    )

    /**
     * Read from IO coroutines in onResume and queryUpdatesFeedIfNeeded; while false, the feed
     * query, the entitlement refresh and the purchase checks are all skipped.
     */
    internal val isOnboardingCompleted = mutableStateOf(false)
    /**
     * Set to true by the notification launcher's callback once the user answers, granted or not.
     */
    internal val notificationPermissionAnswered = mutableStateOf(false)

    override fun onStart() {
        super.onStart()
        networkRepo.email
    }

    /**
     * Each resume starts a new coroutine that is not tied to the lifecycle, and its calls run one
     * after another in this order on the IO dispatcher.
     */
    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("onResume", "emptyRHR")
            networkRepo.setAmplitudeUserProperties()
            networkRepo.onAppOpen()
            networkRepo.checkPremiumStatus()
            viewModel.handleAppOpenIntervention()
            queryUpdatesFeedIfNeeded()
            // Entitlement and purchase checks wait until onboarding has finished.
            if (isOnboardingCompleted.value) {
                networkRepo.getEntitlements()
                checkPurchasesIfNeeded()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Lifecycle", "onDestroy")
        // This is a companion property, so the flag lasts for the life of the process and is seen
        // by later view model instances.
        MainViewModel.showTroubleShootModal = true
    }

    private fun hasNotificationPermission(context: Activity): Boolean {
        return (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * When the permission is already held, completion runs synchronously before this returns;
     * otherwise it runs later from the audio launcher's result. The callback is stored in both
     * cases.
     */
    fun audioRecordingPermission(completion: (Boolean) -> Unit) {
        audioRecordingPermissionCallback = completion
        // Check if permission is already granted
        if (PermissionManager.hasAudioRecordingPermissionsGranted(this)) {
            // Audio recording permission is already granted
            completion(true)
        } else {
            // Request the audio recording permissions
            requestAudioRecordingPermissionLauncher.launch(PermissionManager.getAudioRecordingPermissions())
        }
    }

    /**
     * Only PURCHASED state pops the upsell screen, signals onboarding and uploads the token, and
     * the first two happen before the upload finishes. Upload success clears the failed-upload
     * flag; failure sets it, so the next resume re-checks unacknowledged purchases.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val purchaseToken = purchase.purchaseToken
            Log.d("BILLING PREM", "Uploading purchase token")

            navControllerForPremiumUpsell?.popBackStack()
            navControllerForPremiumUpsell = null
            onboardingPremiumUpsellCallback?.invoke(true)

            networkRepo.uploadPurchaseToken(
                purchaseToken,
                {
                    CoroutineScope(Dispatchers.IO).launch {
                        clearFailedTokenUploadFlag()
                    }
                },
                {
                    Log.e("BILLING PREM", "Failed to upload purchase token")
                    CoroutineScope(Dispatchers.IO).launch {
                        setFailedTokenUploadFlag()
                    }
                }
            )
        } else {
            // Any other state, such as pending, also sets the failed-upload flag, so the next
            // resume after onboarding queries subscriptions again.
            Log.e("BILLING PREM", "Purchase not completed. State: ${purchase.purchaseState}")
            CoroutineScope(Dispatchers.IO).launch {
                premiumPurchaseDataStore.setHasFailedPurchaseTokenUpload(true)
            }
        }
    }

    /**
     * The listener receives results of launched purchase flows; only an OK code with a non-null
     * list reaches handlePurchase, so cancellations and errors end here.
     */
    fun initBillingClient(context: Context) {
        Log.i("BILLING PREM","initializing client")
        billingClient = BillingClient.newBuilder(context)
            .setListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    Log.i("BILLING PREM","attempting to completepurchases")
                    for (purchase in purchases) {
                        Log.i("BILLING PREM","attempting purchase")
                        handlePurchase(purchase)
                    }
                }
            }
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .enablePrepaidPlans()
                    .build()
            )
            .build()
    }

    /**
     * When the client is ready, purchases are queried at once; otherwise the connection is started
     * and the follow-up is left to RestorePurchasesListener.
     */
    fun restorePurchases() {
        CoroutineScope(Dispatchers.IO).launch {
            if (!billingClient.isReady) {
                Log.i("BILLING PREM-", "BillingClient not ready, starting connection...")
                billingClient.startConnection(RestorePurchasesListener(this@MainActivity))
            } else {
                Log.i("BILLING PREM-", "BillingClient is ready")
                queryPurchases(this@MainActivity)
            }
        }
    }

    /**
     * Every returned subscription goes to handlePurchase, acknowledged or not, so each purchased
     * one has its token uploaded again.
     */
    internal fun queryPurchases(activity: MainActivity) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        activity.billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            Log.d("BILLING PREM", "-Purchases: $purchases")
            for (purchase in purchases) {
                activity.handlePurchase(purchase)
            }
        }
    }

    /**
     * With the failed-upload flag set, only unacknowledged subscriptions are re-handled; without
     * it, the method makes sure the client is connected and then runs
     * queryPurchasesAndPostMissing.
     */
    private fun checkPurchasesIfNeeded() {
        CoroutineScope(Dispatchers.IO).launch {
            if (premiumPurchaseDataStore.getHasFailedPurchaseTokenUpload()) {
                val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

                billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                    Log.d("BILLING PREM", "Purchases: $purchases")
                    for (purchase in purchases) {
                        if (!purchase.isAcknowledged) {
                            handlePurchase(purchase)
                        }
                    }
                }
            } else {
                if (!billingClient.isReady) {
                    Log.i("BILLING PREM-", "BillingClient not ready, starting connection...")
                    billingClient.startConnection(CheckPurchasesBillingListener(this@MainActivity))
                } else {
                    Log.i("BILLING PREM-", "BillingClient is ready")
                    queryPurchasesAndPostMissing(this@MainActivity)
                }
            }
        }
    }

    /**
     * Hands the callback to refreshUnexpiredGrants on a new IO coroutine; the callback receives
     * whether the purchase was posted to the backend.
     */
    private fun postPurchaseIfNeeded(activity: MainActivity, callback: (Boolean) -> Unit) {
        Log.d("Billing PREM", "Check if needs to post to backend")
        CoroutineScope(Dispatchers.IO).launch {
            activity.refreshUnexpiredGrants(callback)
        }
    }

    /**
     * Each purchase gets its own postPurchaseIfNeeded call: with three subscriptions,
     * refreshUnexpiredGrants runs three times, and each answer goes to a PurchaseRefreshCallback
     * bound to that purchase.
     */
    internal fun queryPurchasesAndPostMissing(activity: MainActivity) {
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build()
        activity.billingClient.queryPurchasesAsync(queryPurchasesParams) { _, purchases ->
            Log.d("BILLING PREM", "-Purchases: $purchases")
            for (purchase in purchases) {
                activity.postPurchaseIfNeeded(activity) { postedToBackend ->
                    PurchaseRefreshCallback(activity, purchase)(postedToBackend)
                }
            }
        }
    }

    /**
     * Any exception from starting the foreground service is caught and logged at info level, so a
     * refused start does not crash the caller, which may be an IO coroutine.
     */
    fun startHealthForegroundService() {
        try {
            Log.i("Foreground Service", "Start service intent")
            val intent = Intent(this, HealthForegroundService::class.java)
            this.startForegroundService(intent)
        } catch (e: Exception) {
            Log.i("Foreground Service", e.toString())
        }
    }

    /**
     * Does nothing until onboarding is complete; each call builds a new UpdatesFeedManager and
     * reports only through the two logger objects.
     */
    fun queryUpdatesFeedIfNeeded() {
        if (isOnboardingCompleted.value) {
            CoroutineScope(Dispatchers.IO).launch {
                val updatesFeedManager = UpdatesFeedManager(networkRepo, realmRepo)
                updatesFeedManager.queryUpdatesFeedItems(UpdatesFeedSuccessLogger, UpdatesFeedErrorLogger)
            }
        }
    }

    /**
     * The sync runs in a coroutine not tied to the lifecycle, so this returns before syncing
     * finishes.
     */
    fun startSleepSync() {
        CoroutineScope(Dispatchers.IO).launch {
            sleepSyncManager.startSync()
        }
    }

    /**
     * Returns 1 when ACTIVITY_RECOGNITION is granted and 0 otherwise, as an Int rather than a
     * Boolean.
     */
    fun getActivityPermissionGranted(context: Context): Int {
        return if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            1
        } else {
            0
        }
    }

    /**
     * Returns 1 only when all ten healthPermissions are granted: nine of ten gives 0.
     */
    suspend fun getHealthConnectPermissionsGranted(healthConnectClient: HealthConnectClient): Int {
        val granted = healthConnectClient.permissionController.getGrantedPermissions()
        return if (granted.containsAll(healthPermissions)) {
            1
        } else {
            0
        }
    }

    /**
     * This member shadows the top-level function of the same name; the fully qualified call
     * reaches that function instead of recursing, and it runs on IO.
     */
    suspend fun getAdvertisingId(context: Context): String? {
        return withContext(Dispatchers.IO) {
            io.garriren.sleepwatch.getAdvertisingId(context)
        }
    }

    /**
     * A non-Activity context throws before any state changes; the nav controller is stored before
     * the query so that handlePurchase can pop it when the purchase completes.
     */
    private fun launchPurchaseFlow(context: Context, productId: String, navController: NavController?) {
        if (context !is Activity) {
            throw IllegalArgumentException("Context must be an Activity")
        }
        navControllerForPremiumUpsell = navController
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            Log.d("BILLING PREM", "Response Code: ${billingResult.responseCode}, Debug Message: ${billingResult.debugMessage}")
            Log.d("BILLING PREM", "Product Details List: $productDetailsList")
            // An OK code with an empty list, as when the product ID matches no subscription, is
            // treated as a failure; success switches to the Main dispatcher before
            // startBillingFlow.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                CoroutineScope(Dispatchers.Main).launch {
                    startBillingFlow(productDetailsList, context)
                }
            } else {
                Log.e("BILLING PREM", "Failed to query product details: ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * When the client is not ready, the purchase flow starts only after setup returns OK; a setup
     * error or a disconnect is only logged, with no retry.
     */
    fun startInAppPurchase(context: Context, productId: String, navController: NavController?) {
        Log.i("BILLING PREM", "Attempting to start in-app purchase, $productId")
        if (!billingClient.isReady) {
            Log.i("BILLING PREM", "BillingClient not ready, starting connection...")
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.i("BILLING PREM", "BillingClient ready, launching purchase flow")
                        launchPurchaseFlow(context, productId, navController)
                    } else {
                        Log.e("BILLING PREM", "Error setting up BillingClient: ${billingResult.debugMessage}")
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.w("BILLING PREM", "Billing service disconnected")
                }
            })
        } else {
            Log.i("BILLING PREM", "BillingClient is ready, launching purchase flow")
            launchPurchaseFlow(context, productId, navController)
        }
    }

    companion object {
        /**
         * With every health permission held, it starts permissionsRunGranted without waiting and
         * returns true. Otherwise it installs a fresh deferred before launching, so the registered
         * callback has one to complete, then suspends until the user answers and returns whether
         * all ten were granted.
         */
        suspend fun checkPermissionsAndRun(
            activity: MainActivity,
            permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
            requestPermissionLauncher: ActivityResultLauncher<Set<String>>,
            healthConnectClient: HealthConnectClient
        ): Boolean {
            val granted = healthConnectClient.permissionController.getGrantedPermissions()
            Log.d("permissions granted", granted.toString())
            if (granted.containsAll(activity.healthPermissions)) {
                CoroutineScope(Dispatchers.IO).launch {
                    activity.permissionsRunGranted()
                }
                return true
            } else {
                val deferred = CompletableDeferred<Boolean>()
                permissionResult.element = deferred // Initialize the CompletableDeferred
                requestPermissionLauncher.launch(activity.healthPermissions)
                val result = deferred.await() // Wait for the result
                CoroutineScope(Dispatchers.IO).launch {
                    activity.permissionsRunResult(result)
                }
                return result
            }
        }

        // Only reports the current state. Unlike checkPermissionsAndRun, it never launches a
        // request. Without a Health Connect client no permission is held.
        suspend fun checkHealthConnectPermissions(
            activity: MainActivity,
            healthConnectClient: HealthConnectClient?
        ) {
            val granted = healthConnectClient?.permissionController?.getGrantedPermissions() ?: emptySet()
            Log.d("permissions granted", granted.toString())
            // Ten of ten granted leads to markHealthConnectGranted; any fewer, including the empty
            // set used when the client is null, leads to markHealthConnectRevoked.
            if (granted.containsAll(activity.healthPermissions)) {
                CoroutineScope(Dispatchers.IO).launch {
                    activity.markHealthConnectGranted()
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    activity.markHealthConnectRevoked()
                }
            }
        }
    }
}
