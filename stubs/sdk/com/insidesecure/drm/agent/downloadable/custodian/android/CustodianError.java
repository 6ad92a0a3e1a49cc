/*
 * Stand-in for the InsideSecure downloadable DRM agent's error codes (a vendor SDK no registry
 * serves): the codes the DRM content manager stand-in returns.
 */
package com.insidesecure.drm.agent.downloadable.custodian.android;

public enum CustodianError {
    SUCCESS,
    NO_RIGHTS_FOUND,
    LICENSE_SERVER_ERROR,
    NETWORK_ERROR,
    STORAGE_ERROR
}
