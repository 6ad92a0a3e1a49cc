package com.melvero.mca.gvpclient.model.type;

/**
 * How a purchase is paid: BILLING charges the operator's bill.
 */
public enum PaymentType {
    BILLING(1);

    private final int value;

    PaymentType(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }
}
