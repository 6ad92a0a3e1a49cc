package com.melvero.mca.go.start

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.xmlpull.v1.XmlPullParser

/**
 * Android's part that Robolectric leaves out (its SearchManager shadow answers null): the system's
 * search service finds an activity's searchable from the manifest, its own "android.app.searchable"
 * meta-data or the activity named by "android.app.default_searchable" (the activity's, else the
 * application's), and reads that activity's searchable resource.
 */
@Implements(SearchManager::class)
class SearchablesShadow {

    @Implementation
    protected fun getSearchableInfo(component: ComponentName): SearchableInfo? {
        val context = RuntimeEnvironment.getApplication()
        val pm = context.packageManager
        val own = pm.getActivityInfo(component, PackageManager.GET_META_DATA).metaData
        val target = if (own?.containsKey(SEARCHABLE) == true) component else {
            val name = own?.getString(DEFAULT)
                    ?: pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString(DEFAULT)
                    ?: return null
            ComponentName(component.packageName, name)
        }
        val xml = pm.getActivityInfo(target, PackageManager.GET_META_DATA).metaData?.getInt(SEARCHABLE)
                ?.let { context.resources.getXml(it) } ?: return null
        val read = SearchableInfo::class.java.getDeclaredMethod("getActivityMetaData", Context::class.java,
                XmlPullParser::class.java, ComponentName::class.java).apply { isAccessible = true }
        return read.invoke(null, context, xml, target) as SearchableInfo?
    }

    private companion object {
        const val SEARCHABLE = "android.app.searchable"
        const val DEFAULT = "android.app.default_searchable"
    }
}
