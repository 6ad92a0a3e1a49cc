package com.melvero.mca.gvpclient.model.type;

/**
 * An event a use case logs: a PIN dialog step or an analytics error type.
 */
public interface EventType {
}
