/*
 * Maps ISO 639-2 terminology language codes to their bibliographic forms, returning any code
 * without a distinct bibliographic form unchanged.
 */
package com.melvero.mca.go.utils

object LanguageIsoCode3TConverter {

    val values = HashMap<String, String>()

    init {
        values["sqi"] = "alb"
        values["hye"] = "arm"
        values["eus"] = "baq"
        values["mya"] = "bur"
        values["zho"] = "chi"
        values["deu"] = "ger"
        values["fra"] = "fre"
        values["kat"] = "geo"
        values["isl"] = "ice"
        values["cym"] = "wel"
        values["mkd"] = "mac"
        values["msa"] = "may"
        values["mri"] = "mao"
        values["ell"] = "gre"
        values["nld"] = "dut"
        values["fas"] = "per"
        values["ron"] = "rum"
        values["slk"] = "slo"
        values["bod"] = "tib"
        values["ces"] = "cze"

    }

    @JvmStatic
    fun getIsoCode3B(isoCode: String): String {
        // Lookup is case-sensitive: "deu" gives "ger", but "DEU" or an unmapped code such as "spa"
        // comes back as passed.
        return values[isoCode] ?: isoCode
    }
}
