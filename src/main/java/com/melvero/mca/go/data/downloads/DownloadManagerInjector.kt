/*
 * Hands out download dependencies: a permission manager, a local source over the download database
 * on the background dispatcher, and the directory holding native libraries. downloadManager is a
 * shared, mutable slot that starts null and is read and written from outside.
 */
package com.melvero.mca.go.data.downloads

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import com.melvero.mca.go.data.persistence.DownloadDatabase
import com.melvero.mca.go.data.persistence.LocalSourceImpl
import com.melvero.mca.go.data.persistence.dispatcher.CoroutineContexts
import com.melvero.mca.go.utils.permission.PermissionManagerImpl
import java.io.File

/**
 * This injector class provides the download manager instance
 */
object DownloadManagerInjector
{
    var downloadManager: DownloadManager? = null

    fun getPermissionManager(context: Context) = PermissionManagerImpl(context)

    // Each call builds a new LocalSourceImpl.
    fun getLocalSource(context: Context): LocalSourceImpl
    {
        return LocalSourceImpl(
            DownloadDatabase.getDownloadDatabase(context),
            CoroutineContexts.bgDispatcher
        )
    }

    @SuppressLint("NewApi")
    fun getUserNativeLibPath(context: Context): String
    {
        val packageName = context.packageName

        // Default used only when the package lookup below throws NameNotFoundException.
        var path = "/data/data/$packageName/lib/"
        try
        {
            path = context.packageManager.getPackageInfo(
                packageName,
                0
            ).applicationInfo.dataDir + "/lib/"
        } catch (e: PackageManager.NameNotFoundException)
        {
            // keep the default path
        }
        var dir = File(path)
        // If dataDir/lib is missing, or listFiles returns null because it is not a listable
        // directory, nativeLibraryDir is tried instead.
        if (!dir.exists() || dir.listFiles() == null)
        {
            try
            {
                path = context.packageManager.getPackageInfo(
                    packageName,
                    0
                ).applicationInfo.nativeLibraryDir + "/"
            } catch (e: PackageManager.NameNotFoundException)
            {
                // keep the previous path
            }
        }
        // The result always ends with "/".
        return path
    }
}
