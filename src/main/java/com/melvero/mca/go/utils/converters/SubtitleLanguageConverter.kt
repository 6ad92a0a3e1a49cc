package com.melvero.mca.go.utils.converters

import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.player.helpers.PlayerUtils
import com.melvero.mca.go.preferences.beans.LanguageBean

/**
 * Obtiene el idioma a partir del idioma del subtítulo.
 *
 * @param subtitle Idioma del subtítulo del cual se obtendrá el idioma de salida.
 * @return Un bean de idioma con el idioma correspondiente.
 */
object SubtitleLanguageConverter : (String) -> LanguageBean? {

    override fun invoke(subtitle: String): LanguageBean? {

        // "zxx" es el código ISO 639 para contenido sin idioma
        val isNoLinguisticContent = subtitle == "zxx"
        val isValidSubtitle = PlayerUtils.isValidLanguage(subtitle)

        val subtitlesLanguages = subtitle.split("|")

        // "zxx" is kept even when isValidLanguage rejects it. Other invalid input is split on "|"
        // and resolved by device preference.
        val subtitleLang = if (isNoLinguisticContent || isValidSubtitle)
            subtitle
        else
            DeviceUtils.getPreferredLanguage(subtitlesLanguages)

        // Unlike the audio converter, a blank code still yields a bean. Only null gives null.
        subtitleLang?.let {
            val subtitleLanguageName = DeviceUtils.getLanguageName(it)
            return LanguageBean(subtitleLanguageName, it)
        }

        return null
    }
}
