/*
 * Holds the whole global configuration as one object whose fields the Google HTTP client JSON
 * parser fills by matching each JSON key named in a field's Key annotation. Each section is its
 * own model type, and a section that is absent from the JSON leaves its field null.
 */
package com.melvero.mca.gvpclient.model.config;

import com.google.api.client.util.Key;

/**
 * @ingroup gvpclientAPI
 * @brief The Global configuration class contains al the parameters values
 *
 */
public class Global {

    /**
     * The annotation value is the JSON key, not the Java field name, so a field can be renamed
     * freely but changing the value stops that section from being parsed.
     */
    @Key("CHANNELMAP")
    public ChannelMap channelMap;

    @Key("SIA")
    public Sia sia;

    @Key("ANALYTICS")
    public AnalyticsSettings analytics;

    @Key("LANGUAGE_ORDER")
    public LanguageOrder languageOrder;

    @Key("GENERAL")
    public General general;

    @Key("RECOMM")
    public Recomm recomm;

    @Key("RECOMM_STATUS")
    public RecommStatus recommStatus;

    @Key("PLAYBACK")
    public GlobalPlayback playback;

    @Key("NETFLIX")
    public Netflix netflix;

    @Key("AMAZON")
    public Amazon amazon;

    @Key("SSO")
    public Sso sso;

    @Key("SUBSCRIPTIONS")
    public Subscriptions subscriptions;

    @Key("COMMERCIAL_OFFER")
    public CommercialOffer commercialOffer;

    @Key("FEATURE_TOGGLES")
    public FeatureToggles featureToggles;

    @Key("AURA")
    public Aura aura;

    /**
     * Builds a debug text of every section in declaration order, using each section's own
     * toString; a null section prints as "null".
     */
    @Override
    public String toString() {
        return "Global{" +
                "channelMap=" + channelMap +
                ", sia=" + sia +
                ", analytics=" + analytics +
                ", languageOrder=" + languageOrder +
                ", general=" + general +
                ", recomm=" + recomm +
                ", recommStatus=" + recommStatus +
                ", playback=" + playback +
                ", netflix=" + netflix +
                ", amazon=" + amazon +
                ", sso=" + sso +
                ", subscriptions=" + subscriptions +
                ", commercialOffer=" + commercialOffer +
                ", featureToggles=" + featureToggles +
                ", aura=" + aura +
                '}';
    }
}
