package com.melvero.mca.go.application

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.arch.lifecycle.LiveData
import android.content.ComponentName
import android.content.Context
import com.melvero.mca.go.data.downloads.DownloadManagerImpl
import com.melvero.mca.go.data.downloads.DownloadManagerInjector
import com.melvero.mca.go.data.downloads.RemoteSourceFactoryImpl
import com.melvero.mca.go.utils.KoinInitLambda
import com.melvero.mca.go.utils.network.NetworkSchedulerService
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import com.melvero.mca.player.core.drm.DrmManager
import java.io.File
import android.app.NotificationManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.melvero.mca.go.analytics.AppsFlyerTracker
import com.melvero.mca.go.common.config.PayTVConfiguration
import com.melvero.mca.go.common.ui.image.GlideImageLoader
import com.melvero.mca.go.login.usecases.LoginDependencies
import com.melvero.mca.gvpclient.storage.RegistrationStore

class PayTVApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The default Firebase app (push messages) is made from the settings, there being no
        // google-services resources.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
                    .setApplicationId(PayTVConfiguration.getFirebaseApplicationId())
                    .setApiKey(PayTVConfiguration.getFirebaseApiKey())
                    .setProjectId(PayTVConfiguration.getFirebaseProjectId())
                    .build())
        }
        // The pictures (landing, covers) are loaded through one image loader for the whole app.
        GlideImageLoader.init(this)
        // A new Application per test (Robolectric) starts Koin again.
        stopKoin()
        startKoin(KoinInitLambda(this))
    }

    /**
     * Starts the downloads: their database, the queue and the network watch that runs it.
     */
    fun initDownloadManager() {
        if (DownloadManagerInjector.downloadManager != null) return
        val root = getExternalFilesDir(null) ?: filesDir
        DrmManager.getInstance().setLicenceStore(File(root, "licences").path, "licences.properties")
        @Suppress("UNCHECKED_CAST")
        DownloadManagerInjector.downloadManager = DownloadManagerImpl(this,
                DownloadManagerInjector.getLocalSource(this),
                RemoteSourceFactoryImpl(this, File(root, "downloads").path, File(root, "licences").path, "licences.properties"),
                DownloadManagerInjector.getPermissionManager(this),
                NetworkSchedulerService.getStateLiveData() as LiveData<Any>)
        val scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(JobInfo.Builder(NETWORK_JOB_ID, ComponentName(this, NetworkSchedulerService::class.java))
                .setOverrideDeadline(0)
                .build())
    }

    fun getAppComponent() = AppComponent

    companion object {
        private const val NETWORK_JOB_ID = 1
        private lateinit var instance: PayTVApplication

        @JvmStatic
        fun getInstance(): PayTVApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun getContext(): Context = instance
    }

    fun downloadManager(): DownloadManagerImpl? = DownloadManagerInjector.downloadManager as? DownloadManagerImpl

    val downloadManager: DownloadManagerImpl?
        get() = downloadManager()

    /**
     * A session is there: the downloads start (the download manager is made first when needed).
     */
    fun startDownloads() {
        initDownloadManager()
        downloadManager()?.startDownloads()
    }

    private var loginDependencies: LoginDependencies? = null

    /**
     * What the splash and login screens are built with; made anew after a session is cleaned.
     */
    fun getLoginDependencies(): LoginDependencies? =
            loginDependencies ?: LoginDependencies(this).also { loginDependencies = it }

    /**
     * The splash has routed the user: from now on the attribution SDK is told who the user is.
     */
    fun onSplashFinished() {
        AppsFlyerTracker.registerUserListener(this)
    }

    /**
     * Forgets this device's push notifications and its push registration id.
     */
    fun clearPushNotificationsData() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        RegistrationStore.clear(this)
    }

    /**
     * The previous user's data is gone: the login screens are built anew.
     */
    fun onSessionDataCleaned() {
        loginDependencies = null
    }
}
