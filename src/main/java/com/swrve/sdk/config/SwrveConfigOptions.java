/*
 * Adds two flags to SwrveConfig: active, true by default, and forced, false by default.
 */
package com.swrve.sdk.config;

public final class SwrveConfigOptions extends SwrveConfig {
  public boolean active = true;
  public boolean forced;
}
