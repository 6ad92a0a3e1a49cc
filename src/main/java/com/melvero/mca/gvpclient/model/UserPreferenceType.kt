/*
 * Maps each user preference to the name string the server uses for it.
 */
package com.melvero.mca.gvpclient.model

enum class UserPreferenceType(val preferenceName: String) {
    IS_AURA_FTU_COMPLETE("isAuraFTUcompleted");
}
