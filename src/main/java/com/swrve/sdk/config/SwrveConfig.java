/*
 * Holds SDK settings as fields with defaults that callers can change after construction. The event
 * and content URL getters return the explicit URL when one is set and otherwise the fallback URL,
 * which may itself be null. The constructor starts userAgents with one entry.
 */
package com.swrve.sdk.config;

import android.graphics.Color;

import com.swrve.sdk.ConfigMode;
import com.swrve.sdk.SwrveEventHandler;
import com.swrve.sdk.SwrveMessageHandler;
import com.swrve.sdk.SwrveUserStore;
import com.swrve.sdk.messaging.MessageChannel;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class SwrveConfig {
  public SwrveMessageHandler messageHandler;
  public SwrveEventHandler eventHandler;
  public SwrveUserStore userStore;
  public File cacheDir;
  /**
   * 1024 * 1024 = 1,048,576 bytes, i.e. 1 MiB.
   */
  public long maxCacheBytes = 1024 * 1024;
  public int maxBatchSize = 50;
  public String dbName = "swrve.db";
  public boolean offlineMode;
  public boolean persistEvents;
  private DataCenter dataCenter = DataCenter.US;
  private URL eventUrl = null;
  private URL fallbackEventUrl = null;
  private URL contentUrl = null;
  private URL fallbackContentUrl = null;
  private URL identityUrl = null;
  private URL campaignUrl = null;
  /**
   * 30000 ms is 30 seconds.
   */
  private long httpTimeoutMillis = 30000L;
  public String pushProvider = "google";
  public MessageChannel deliveryChannel = MessageChannel.Both;
  public boolean useHttps = true;
  public int threadCount = 1;
  public boolean analyticsEnabled = true;
  public long pollIntervalMillis = 5000;
  public boolean notificationsEnabled = true;
  public int minLevel = 0;
  /**
   * An alpha of 100 out of 255 makes the accent colour partly transparent.
   */
  public int accentColor = Color.argb(100, 0, 190, 152);
  public int sampleRate = 0;
  public int maxDelayMillis = 60000;
  public boolean verbose = true;
  private boolean autoStart = true;
  public ConfigMode trackingMode = ConfigMode.AUTO;
  public boolean autoDownload = true;
  private List<String> userAgents = new ArrayList<>();

  public SwrveConfig() {
    userAgents.add("Calypso AppCrawler");
  }

  /**
   * An explicit eventUrl always wins. If both it and fallbackEventUrl are null, the result is
   * null.
   */
  public final URL getEventUrl() {
    if (eventUrl == null) {
      return fallbackEventUrl;
    } else {
      return eventUrl;
    }
  }

  /**
   * Same precedence as getEventUrl: contentUrl, then fallbackContentUrl, then null.
   */
  public final URL getContentUrl() {
    if (contentUrl == null) {
      return fallbackContentUrl;
    } else {
      return contentUrl;
    }
  }
}
