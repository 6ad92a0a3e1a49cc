/*
 * The wrapped context must exist before the superclass constructor runs, so wrap lives in the
 * companion object. A null or empty default language returns the base context unchanged.
 */
package com.melvero.mca.go.locale.context

import android.content.Context
import android.content.ContextWrapper
import com.melvero.mca.go.common.config.PayTVConfiguration
import java.util.Locale

/**
 * Wraps a context in the configuration of the app's language (the settings' default language).
 */
class LocaleContextWrapper(base: Context) : ContextWrapper(wrap(base)) {

    private companion object {
        fun wrap(context: Context): Context {
            val language = PayTVConfiguration.getDefaultLanguage() ?: return context
            if (language.isEmpty()) return context
            // Copies the configuration so the base context's own configuration is not changed.
            val configuration = android.content.res.Configuration(context.resources.configuration)
            configuration.setLocale(Locale(language))
            return context.createConfigurationContext(configuration)
        }
    }
}
