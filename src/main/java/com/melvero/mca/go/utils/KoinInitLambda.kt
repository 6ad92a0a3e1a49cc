/*
 * Serves as a function object that configures a KoinApplication with the given Application as its
 * Android context and loads appModule.
 */
package com.melvero.mca.go.utils

import android.app.Application
import com.melvero.mca.go.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class KoinInitLambda(private val application: Application) : (KoinApplication) -> Unit {
    override fun invoke(koinApp: KoinApplication) {
        koinApp.androidContext(application)

        koinApp.modules(appModule)
    }
}
