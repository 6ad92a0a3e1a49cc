package com.melvero.mca.go.utils.converters

import com.melvero.mca.go.preferences.beans.LanguageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

class LanguageConvertersTest {

    @Test
    fun audioAndSubtitleCodesBecomeNamedLanguages() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
        assertEquals(LanguageBean("Spanish", "spa"), AudioLanguageConverter("spa"))
        // a list of codes takes the device's language when listed
        assertEquals(LanguageBean("English", "eng"), AudioLanguageConverter("spa|eng"))
        assertNull(AudioLanguageConverter(" "))
        // "no linguistic content" is kept for subtitles though it is no ISO 639 language
        assertEquals("zxx", SubtitleLanguageConverter("zxx")?.code)
        assertEquals(LanguageBean("French", "fre"), SubtitleLanguageConverter("fre"))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
