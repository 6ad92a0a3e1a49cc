/*
 * Runs the launch screen: it observes SplashViewModel states, requests missing permissions before
 * checkGVP, shows alert dialogs and routes to the login, home, panic mode or MyTV screens. Every
 * route passes through goToActivity, which first runs the version check. DeviceVersionCallbacks
 * answers that check by setting companion flags, and the splash navigates and finishes only when
 * deviceCompatible is set. landing, deviceCompatible and newUpdateAvailable live in the companion,
 * so every instance shares them and they outlive a single activity.
 */
package com.melvero.mca.go.login.activities

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.dialog.DialogUtils
import com.melvero.mca.go.common.drawer.section.DrawerSection
import com.melvero.mca.go.home.activities.HomeActivity
import com.melvero.mca.go.login.oidc.activities.LoginOidcActivity
import com.melvero.mca.go.login.viewmodel.DialogState
import com.melvero.mca.go.login.viewmodel.GeoblockedState
import com.melvero.mca.go.login.viewmodel.HomeState
import com.melvero.mca.go.login.viewmodel.LoadingState
import com.melvero.mca.go.login.viewmodel.MyTvState
import com.melvero.mca.go.login.viewmodel.NoNetworkState
import com.melvero.mca.go.login.viewmodel.PanicModeState
import com.melvero.mca.go.login.viewmodel.PermissionsRequiredState
import com.melvero.mca.go.login.viewmodel.SplashState
import com.melvero.mca.go.login.viewmodel.SplashStateGoToLogin
import com.melvero.mca.go.login.viewmodel.SplashStateGoToLoginOidc
import com.melvero.mca.go.login.viewmodel.SplashViewModel
import com.melvero.mca.go.login.viewmodel.SplashViewModelFactory
import com.melvero.mca.go.mycontents.activities.MyTVActivity
import com.melvero.mca.go.notifications.push.handler.NotificationHandler
import com.melvero.mca.go.panicmode.activities.PanicModeActivity
import com.melvero.mca.go.utils.getPayTVApplication
import com.melvero.mca.go.utils.goTo
import com.melvero.mca.go.utils.setVisibility
import com.melvero.mca.go.utils.version.VersionUpgradeChecker
import com.melvero.mca.go.utils.livedata.addObserver
import com.melvero.mca.gvpclient.model.config.SdkAndVersion
import ec.movistar.go.R
import kotlinx.android.synthetic.main.activity_splash_screen.loading

class SplashActivity : AppCompatActivity() {

    /**
     * Created on first access in onCreate; the !! throws if the application returns no login
     * dependencies.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, SplashViewModelFactory(getPayTVApplication().getLoginDependencies()!!)).get(SplashViewModel::class.java)
    }

    private var logout = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A splash opened from the launcher on top of an existing task is closed
        val isLauncher = !isTaskRoot && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action.equals(Intent.ACTION_MAIN)

        if (isLauncher) {
            finish()
        }

        setContentView(R.layout.activity_splash_screen)
        // Set when the launch bundle came from newLogOutBundle; a null intent or a missing extra
        // both give false.
        logout = intent?.getBooleanExtra(EXTRA_LOGOUT, false) ?: false
        // stateObserver is a property, so it is already built during construction even though it
        // is declared further down.
        viewModel.state.addObserver(this, stateObserver)
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume; the extra is removed once handled.
        if (intent.getBooleanExtra("notification_clicked", false)) {
            intent.removeExtra("notification_clicked")
            NotificationHandler.onNotificationClicked(applicationContext)
        }
    }

    /**
     * Moves on to checkGVP whatever the request code or grant results are.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        viewModel.checkGVP()
    }

    override fun onDestroy() {
        viewModel.state.removeObservers(this)
        viewModel.onCleared()
        super.onDestroy()
    }

    /**
     * Observers are dropped before closing, so no later state can trigger navigation or dialogs on
     * a finishing activity; onDestroy does the same when the system destroys the activity.
     */
    override fun finish() {
        viewModel.state.removeObservers(this)
        viewModel.onCleared()
        super.finish()
    }

    /**
     * Only permissions not yet granted are requested: with two listed and one granted, just the
     * other is asked for. When none is missing, checkGVP runs at once; otherwise it runs from
     * onRequestPermissionsResult.
     */
    private fun checkPhonePermission(permissions: List<String>) {
        val permsToRequest = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        if (permsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permsToRequest.toTypedArray(), REQUEST_PHONE_PERMISSIONS)
        } else {
            viewModel.checkGVP()
        }
    }

    /**
     * Gate for every navigation: it runs the version check, whose callbacks set the companion
     * flags, then starts activityClass only if deviceCompatible is set; otherwise it only stops
     * observing the view model.
     */
    private fun goToActivity(activityClass: Class<*>, extras: Bundle) {
        Log.d(TAG, "goToActivity: " + activityClass.simpleName)

        val versionCheckInput = VersionUpgradeChecker(DeviceVersionCallbacks(this)).apply {
            upgradeVersion = PayTVConfiguration.getUpgradeVersion()
            installedVersionSource = PayTVConfiguration.getInstalledVersionSource()
            mandatoryVersion = PayTVConfiguration.getMandatoryVersion()
            minVersion = PayTVConfiguration.getMinVersion()
        }

        // The version is only checked when every configured value is defined and the installed one is outdated
        val performVersionCheck = versionCheckInput.run {
            mandatoryVersion != SdkAndVersion.UNDEFINED &&
                    mandatoryVersion != installedVersion &&
                    upgradeVersion != SdkAndVersion.UNDEFINED &&
                    installedVersionSource != null && minVersion != null &&
                    !versionComparator.greaterThanOrEquals(installedVersionSource)
        }

        with(versionCheckInput) {
            if (performVersionCheck) {
                // Below minVersion an upgrade is always required; at or above it, one is required
                // only when currentVersion is below mandatoryVersion, e.g. current 3 against
                // mandatory 5 gives true.
                val upgradeRequired = if (versionComparator.greaterThanOrEquals(minVersion)) {
                    currentVersion < mandatoryVersion!!
                } else {
                    true
                }

                // A required upgrade goes to performUpgrade, or reports the device as incompatible
                // when isMandatoryUpgrade is false.
                if (upgradeRequired) {
                    if (isMandatoryUpgrade()) {
                        performUpgrade()
                    } else {
                        upgradeAction.performIncompatibleDevice()
                    }
                } else {
                    // When no upgrade is required, the device is let through unless forcedVersion
                    // equals mandatoryVersion; the update flag is also set when isMandatoryUpgrade
                    // holds.
                    if (forcedVersion != mandatoryVersion) {
                        if (isMandatoryUpgrade()) {
                            upgradeAction.performUpgradeCompatibility()
                        } else {
                            upgradeAction.performGoAhead()
                        }
                    } else {
                        performUpgrade()
                    }
                }
            } else {
                // If any condition above fails, for example an undefined or null configured
                // version, the user is let through.
                upgradeAction.performGoAhead()
            }
        }

        // A deep-link launch passes its data URI on as a string under deep_linking_uri.
        if (Intent.ACTION_VIEW == intent?.action) {
            intent?.let {
                it.data?.run {
                    extras.putString("deep_linking_uri", toString())
                }
            }
        }
        // The flags on i clear the existing task and start a fresh one; only the else branch below
        // uses i and extras.
        extras.putBoolean("extra_login", true)
        val i = Intent(applicationContext, activityClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Read right after the check, so the flags DeviceVersionCallbacks set during this call
        // decide the route; as companion fields, a value set by an earlier call counts as well.
        if (deviceCompatible) {
            extras.putBoolean("key_new_update_available", newUpdateAvailable)

            when (activityClass) {
                // The login routes build their own bundles, so deep_linking_uri and extra_login do
                // not reach them; the LoginActivity bundle repeats the update flag.
                LoginActivity::class.java -> goTo(LoginActivity::class.java, Bundle().apply {
                    putBoolean("landing", landing)
                    putBoolean("key_new_update_available", newUpdateAvailable)
                })
                LoginOidcActivity::class.java -> goTo(LoginOidcActivity::class.java, LoginOidcActivity.getBundle(landing))
                else -> goTo(i, 0, 0, extras)
            }

            // The application is told the splash is done before the splash closes.
            getPayTVApplication().onSplashFinished()
            finish()
        } else {
            viewModel.removeObservers()
        }
    }

    /**
     * Runs for each emitted state: the spinner is visible only for LoadingState. Each other
     * handled state maps to a permission request, a dialog or a route through goToActivity, and
     * unlisted states are ignored.
     */
    private val stateObserver = Observer<SplashState> { state ->
        Log.d(TAG, " [handleState] State: " + state)

        loading.setVisibility(state == LoadingState)

        when (state) {
            is PermissionsRequiredState -> {
                checkPhonePermission(state.permissions)
            }
            is DialogState -> {
                // Pressing OK closes the splash.
                DialogUtils.showDialogWithIconRes(this, state.title, state.message,
                        R.string.dialog_button_ok, DialogInterface.OnClickListener { _, _ -> finish() }, null, false, null)
            }
            is SplashStateGoToLogin -> {
                // landing is stored before goToActivity because the login branch there reads it
                // from the companion.
                landing = state.picturesLoaded
                goToActivity(LoginActivity::class.java, Bundle())
            }
            is SplashStateGoToLoginOidc -> {
                landing = state.picturesLoaded
                goToActivity(LoginOidcActivity::class.java, LoginOidcActivity.getBundle(landing))
            }
            HomeState -> {
                val extras = HomeActivity.getBundle()
                goToActivity(HomeActivity::class.java, extras)
            }
            PanicModeState -> {
                goToActivity(PanicModeActivity::class.java, Bundle())
            }
            MyTvState -> {
                val extras = MyTVActivity.buildArguments(DrawerSection.D2P)
                goToActivity(MyTVActivity::class.java, extras)
            }
            // Without network or service only the downloads can be watched: the alert leads to them.
            is NoNetworkState -> {
                DialogUtils.showDialogWithIds(this@SplashActivity, R.string.downloads_no_network_alert_title,
                        R.string.downloads_no_network_alert_message, R.string.dialog_button_ok,
                        DialogInterface.OnClickListener { _, _ -> viewModel.onAlertDismiss() }, false)
            }
            is GeoblockedState -> {
                // Same flow as the no-network alert with the geoblocking texts; dismissing reports
                // back through onAlertDismiss.
                DialogUtils.showDialogWithIds(this@SplashActivity, R.string.downloads_geoblocked_alert_title,
                        R.string.downloads_geoblocked_alert_message, R.string.dialog_button_ok,
                        DialogInterface.OnClickListener { _, _ -> viewModel.onAlertDismiss() }, false)
            }
            else -> {}
        }
    }

    companion object {
        private const val EXTRA_LOGOUT = "EXTRA_LOGOUT"
        /**
         * Passed with the permission request; onRequestPermissionsResult does not compare it.
         */
        private const val REQUEST_PHONE_PERMISSIONS = 101
        private val TAG = SplashActivity::class.java.simpleName

        /**
         * Nothing here resets these to false, so once set they hold for later splash instances in
         * the same process.
         */
        private var landing = false
        private var deviceCompatible = false
        private var newUpdateAvailable = false

        /**
         * Builds the extras that onCreate reads back into logout.
         */
        fun newLogOutBundle(logout: Boolean): Bundle = Bundle().apply {
            putBoolean(EXTRA_LOGOUT, logout)
        }

        /**
         * Called by DeviceVersionCallbacks on the go-ahead and upgrade-compatible outcomes.
         */
        fun markDeviceCompatible() {
            deviceCompatible = true
        }

        /**
         * Called only together with markDeviceCompatible, on the upgrade-compatible outcome.
         */
        fun markNewUpdateAvailable() {
            newUpdateAvailable = true
        }
    }
}
