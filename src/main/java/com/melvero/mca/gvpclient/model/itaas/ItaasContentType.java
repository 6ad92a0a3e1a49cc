package com.melvero.mca.gvpclient.model.itaas;

/**
 * Kind of an ITAAS content: the prefix of its pid.
 */
public enum ItaasContentType {
    MOVIE("MOV"),
    SERIE("SER"),
    SEASON("SEA"),
    EPISODE("EPI");

    private final String value;

    ItaasContentType(String value) {
        this.value = value;
    }

    public final String value() {
        return value;
    }
}
