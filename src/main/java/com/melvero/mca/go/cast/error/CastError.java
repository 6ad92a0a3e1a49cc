package com.melvero.mca.go.cast.error;

/**
 * Errors the receiver application reports in its "error" messages; the constant names are the
 * receiver's error ids.
 */
public enum CastError {
    SESSION_ERROR,
    LOAD_ERROR,
    DRM_ERROR,
    CONCURRENCY_ERROR,
    NETWORK_ERROR
}
