/*
 * Stand-in for the InsideSecure downloadable DRM agent ("custodian", a vendor SDK no registry
 * serves), with the members the app calls. It keeps licence records: one properties file (the
 * licence path and file name the app gives) maps each content id to the end of its rights.
 * acquireRightsAsync asks the licence server the app names (HTTP POST contentId, with the
 * session token as a Bearer header); a 200 answer holds the rights end in epoch milliseconds,
 * which is recorded. deleteRightsAsync removes the record. Callbacks run on a worker thread.
 */
package com.insidesecure.drm.agent.downloadable.custodian.android;

import com.insidesecure.drm.agent.downloadable.custodian.android.entitlement.AcquireRightsAsyncCallback;
import com.insidesecure.drm.agent.downloadable.custodian.android.entitlement.DeleteRightsAsyncCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Properties;

public class DRMContentManager {

    private static final Object LOCK = new Object();

    private final File store;
    private final String contentId;

    public DRMContentManager(String licencePath, String licenceFileName, String contentId) {
        this.store = new File(licencePath, licenceFileName);
        this.contentId = contentId;
    }

    /** The rights held for this content, or null when there are none. */
    public DRMContentInfo getContentInfo() {
        synchronized (LOCK) {
            String end = load().getProperty(contentId);
            return end == null ? null : new DRMContentInfo(new Date(Long.parseLong(end)));
        }
    }

    public void acquireRightsAsync(final String licenseServerUrl, final String token,
                                   final AcquireRightsAsyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.acquireRightsCompleted(
                        new AcquireRightsAsyncCallback.AcquireRightsAsyncResult(acquire(licenseServerUrl, token)));
            }
        }).start();
    }

    private CustodianError acquire(String licenseServerUrl, String token) {
        String answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(licenseServerUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("contentId=" + URLEncoder.encode(contentId, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return CustodianError.LICENSE_SERVER_ERROR;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            answer = reader.readLine();
            reader.close();
        } catch (IOException e) {
            return CustodianError.NETWORK_ERROR;
        }
        long end;
        try {
            end = Long.parseLong(answer == null ? "" : answer.trim());
        } catch (NumberFormatException e) {
            return CustodianError.LICENSE_SERVER_ERROR;
        }
        synchronized (LOCK) {
            Properties records = load();
            records.setProperty(contentId, Long.toString(end));
            return save(records) ? CustodianError.SUCCESS : CustodianError.STORAGE_ERROR;
        }
    }

    public void deleteRightsAsync(final DeleteRightsAsyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustodianError error;
                synchronized (LOCK) {
                    Properties records = load();
                    if (records.remove(contentId) == null) error = CustodianError.NO_RIGHTS_FOUND;
                    else error = save(records) ? CustodianError.SUCCESS : CustodianError.STORAGE_ERROR;
                }
                callback.deleteRightsCompleted(new DeleteRightsAsyncCallback.DeleteRightsAsyncResult(error));
            }
        }).start();
    }

    /** Releases the handle; the records stay in the store. */
    public void close() {
        // the stand-in holds no open resources between calls
    }

    private Properties load() {
        Properties records = new Properties();
        if (store.isFile()) {
            try {
                InputStream in = new FileInputStream(store);
                try {
                    records.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // an unreadable store holds no rights
            }
        }
        return records;
    }

    private boolean save(Properties records) {
        File dir = store.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return false;
        try {
            OutputStream out = new FileOutputStream(store);
            try {
                records.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
