package com.melvero.mca.player.core.drm;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.insidesecure.drm.agent.downloadable.custodian.android.DRMContentInfo;
import com.insidesecure.drm.agent.downloadable.custodian.android.DRMContentManager;
import com.melvero.mca.player.model.DrmConfig;
import com.melvero.mca.player.model.type.DrmType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Acquires the licence of a protected source (named by its content id) from its licence server and keeps the status of the
 * last attempt: 0 when granted, the server's HTTP status when refused, 1 when the server could not
 * be reached. (-1 personalisation needed, -1000 rooted and -1001 insecure device are the agent's
 * provisioning codes the callers also know; initDrmAsync computes them for this device.)
 */
public final class DrmManager
{
	public interface RightsCallback
	{
		void onRightsResult(boolean acquired);
	}

	private static DrmManager instance;

	private volatile int provisioningStatus;
	private String licencePath;
	private String licenceFileName;

	private DrmManager()
	{
	}

	public static synchronized DrmManager getInstance()
	{
		if (instance == null)
		{
			instance = new DrmManager();
		}
		return instance;
	}

	public int getProvisioningStatus()
	{
		return provisioningStatus;
	}

	/** The agent starts unprovisioned (-1) until initDrmAsync answers. */
	public static void init(Context context)
	{
		getInstance().provisioningStatus = -1;
	}

	/**
	 * Provisions the agent on this device off the main thread and hands the code back on it:
	 * -1000 when an su binary is found (rooted), -1001 when the system is built with test keys
	 * (insecure), 0 otherwise.
	 */
	public void initDrmAsync(Context context, final boolean checkRooted, final boolean checkIntegrity,
			final DrmInitListener listener)
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				int code = 0;
				if (checkRooted && isRooted())
				{
					code = -1000;
				}
				else if (checkIntegrity && Build.TAGS != null && Build.TAGS.contains("test-keys"))
				{
					code = -1001;
				}
				final int status = code;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						provisioningStatus = status;
						listener.onDrmInitResult(status);
					}
				});
			}
		}, "drm-init").start();
	}

	private static boolean isRooted()
	{
		for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"})
		{
			if (new File(dir + "su").exists())
			{
				return true;
			}
		}
		return false;
	}

	/** Where the DRM agent keeps the licences of the downloads (set with the downloads). */
	public void setLicenceStore(String path, String fileName)
	{
		licencePath = path;
		licenceFileName = fileName;
	}

	/**
	 * A clear source needs no licence. A downloaded source (offline, contentId the download's)
	 * plays while the licence the DRM agent stored with it lasts. Otherwise the licence of the
	 * content is requested off the main thread and the result is handed back on it; a protected
	 * source without a licence server gets none. A granted licence holds until the end the server
	 * answers with: the callback is told false once that end has passed.
	 */
	public void acquireRights(final DrmConfig config, final String contentId, boolean offline, final RightsCallback callback)
	{
		if (config != null && config.drm == DrmType.NONE)
		{
			provisioningStatus = 0;
			callback.onRightsResult(true);
			return;
		}
		if (offline)
		{
			DRMContentInfo info = licencePath == null ? null
					: new DRMContentManager(licencePath, licenceFileName, contentId).getContentInfo();
			provisioningStatus = 0;
			boolean granted = info != null && info.mRightsEndTime.getTime() > System.currentTimeMillis();
			callback.onRightsResult(granted);
			if (granted)
			{
				expireAt(info.mRightsEndTime.getTime(), callback);
			}
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final long[] end = new long[1];
				final int status = requestLicence(config, contentId, end);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						provisioningStatus = status;
						callback.onRightsResult(status == 0);
					}
				});
				if (status == 0)
				{
					expireAt(end[0], callback);
				}
			}
		}, "drm-licence").start();
	}

	/** Tells the callback on the main thread, once the licence's end has passed, that the rights are gone. */
	private static void expireAt(long end, final RightsCallback callback)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onRightsResult(false);
			}
		}, end - System.currentTimeMillis());
	}

	/** 0 when the server granted a licence that has not ended yet (its end put in end[0]). */
	private static int requestLicence(DrmConfig config, String contentId, long[] end)
	{
		if (config == null || config.drm == null || config.licenseUrl == null || config.licenseUrl.isEmpty())
		{
			return 1;
		}
		HttpURLConnection connection = null;
		try
		{
			String url = config.licenseUrl + (config.licenseUrl.contains("?") ? "&" : "?") + "contentId="
					+ URLEncoder.encode(contentId != null ? contentId : "", "UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (config.token != null)
			{
				connection.setRequestProperty("X-Token", config.token);
			}
			if (config.playbackId != null)
			{
				connection.setRequestProperty("X-PlaybackId", config.playbackId);
			}
			connection.setRequestProperty("X-Drm", config.drm.name());
			OutputStream out = connection.getOutputStream();
			out.write((config.customData != null ? config.customData : "").getBytes(StandardCharsets.UTF_8));
			out.close();
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300)
			{
				return code;
			}
			Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			end[0] = Long.parseLong(answer.hasNext() ? answer.next().trim() : "");
			return end[0] > System.currentTimeMillis() ? 0 : 403;
		}
		catch (IOException | NumberFormatException e)
		{
			return 1;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
