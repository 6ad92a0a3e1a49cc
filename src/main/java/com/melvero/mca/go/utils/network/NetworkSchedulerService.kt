/*
 * Publishes connectivity changes through one process-wide LiveData that observers get from the
 * companion accessor. On creation, the job service builds a network-callback monitor on Lollipop
 * and later, or a broadcast receiver on older versions, and adds that listener's LiveData as a
 * source. Starting the job registers the listener with the system, and stopping the job
 * unregisters it. Because the merged LiveData lives in the companion object, observers keep their
 * subscription across service instances, and onDestroy detaches the source so a destroyed instance
 * no longer feeds it.
 */
package com.melvero.mca.go.utils.network

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.arch.lifecycle.MediatorLiveData
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import com.melvero.mca.go.utils.livedata.addNewSource

class NetworkSchedulerService : JobService() {

    companion object {
        private val TAG = NetworkSchedulerService::class.java.simpleName
        /**
         * Shared by all instances, so observers who subscribe before any job runs still receive
         * later updates.
         */
        private val stateLiveData = MediatorLiveData<NetworkReceiverState>()

        fun getStateLiveData() = stateLiveData
    }

    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var mConnectivityReceiver: NetworkReceiver
    private lateinit var mNetworkCallback: ConnectionStateMonitor

    override fun onCreate() {
        super.onCreate()

        // The same API-level split repeats in every lifecycle method, so only the field set here
        // is used later and the other lateinit stays unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNetworkCallback = ConnectionStateMonitor(this)
            stateLiveData.addNewSource(mNetworkCallback.stateLiveData)
        } else {
            mConnectivityReceiver = NetworkReceiver()
            stateLiveData.addNewSource(mConnectivityReceiver.stateLiveData)
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // Assigned only here, so onStopJob depends on onStartJob having run first.
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                connectivityManager.registerDefaultNetworkCallback(mNetworkCallback)
            else {
                val builder = NetworkRequest.Builder()
                // Builds a request with no added criteria, because the default-network callback is
                // unavailable before Android N.
                val request = builder.build()
                connectivityManager.registerNetworkCallback(request, mNetworkCallback)
            }
        } else {
            registerReceiver(mConnectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        // Returning true tells the scheduler the work continues after this returns, until the job
        // is stopped.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(mNetworkCallback)
        } else {
            unregisterReceiver(mConnectivityReceiver)
        }
        // Returning true asks the scheduler to reschedule the job.
        return true
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateLiveData.removeSource(mNetworkCallback.stateLiveData)
        } else {
            stateLiveData.removeSource(mConnectivityReceiver.stateLiveData)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }
}
