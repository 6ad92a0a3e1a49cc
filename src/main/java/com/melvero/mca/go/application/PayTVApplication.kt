package com.melvero.mca.go.application

import android.app.Application
import android.content.Context

class PayTVApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: PayTVApplication

        @JvmStatic
        fun getInstance(): PayTVApplication = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun getContext(): Context = instance
    }
}
