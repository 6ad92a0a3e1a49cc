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
import com.melvero.mca.go.utils.network.NetworkSchedulerService
import java.io.File

class PayTVApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * Starts the downloads: their database, the queue and the network watch that runs it.
     */
    fun initDownloadManager() {
        if (DownloadManagerInjector.downloadManager != null) return
        val root = getExternalFilesDir(null) ?: filesDir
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
}
