/*
 * Stand-in for the VisualOn streaming downloader (VOOSMPStreamingDownloader, a vendor SDK no
 * registry serves), with the members the app calls. It really downloads: open() reads the URL
 * (http, https or file); an HLS master playlist lists the video renditions (BANDWIDTH) and the
 * audio and subtitle renditions (#EXT-X-MEDIA LANGUAGE), any other content is one video
 * rendition. start() copies the selected renditions into the local folder on a worker thread,
 * counting the bytes for getProgress(); pause() holds the copy, resume() goes on, stop() ends it.
 * Events reach the listener as the SDK sends them: OPEN_COMPLETE, START_DOWNLOADING, END or a
 * *_FAIL event.
 */
package com.visualon.VOOSMPStreamingDownloader;

import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calls run in order: init stores the listener (open answers VO_OSMP_ERR_STATUS without one), then
 * open's worker sets the folder and fills the video, audio and subtitle lists, and start needs
 * that folder and at least one video, so calling start before OPEN_COMPLETE can give
 * VO_OSMP_ERR_STATUS. The selection defaults to video 0 with no audio or subtitle (index -1).
 * start's worker first sums the known content lengths into total, counting an unknown length as 0,
 * then copies each rendition in 8 KB reads while adding to copied, which getProgress divides by
 * total. pause, resume and stop share the object's monitor with the copy loop, which waits before
 * each read while paused. A stopped copy sends no END, and close waits at most 2 seconds for the
 * worker.
 */
public class VOOSMPStreamingDownloader {

    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    private static final Pattern TYPE = Pattern.compile("TYPE=([A-Z]+)");
    private static final Pattern LANGUAGE = Pattern.compile("LANGUAGE=\"([^\"]*)\"");
    private static final Pattern URI = Pattern.compile("URI=\"([^\"]*)\"");

    private static final class Rendition {
        final int bitrate;
        final String language;
        final URL url;

        Rendition(int bitrate, String language, URL url) {
            this.bitrate = bitrate;
            this.language = language;
            this.url = url;
        }
    }

    private VOOSMPStreamingDownloaderListener listener;
    private File folder;
    private final List<Rendition> videos = new ArrayList<>();
    private final List<Rendition> audios = new ArrayList<>();
    private final List<Rendition> subtitles = new ArrayList<>();
    private int video;
    private int audio = -1;
    private int subtitle = -1;
    private volatile long total;
    private volatile long copied;
    private volatile boolean paused;
    private volatile boolean stopped;
    private Thread worker;

    public VO_OSMP_RETURN_CODE init(VOOSMPStreamingDownloaderListener listener, String libraryPath) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Reads the manifest at url on a worker thread; the renditions are known at OPEN_COMPLETE. */
    public VO_OSMP_RETURN_CODE open(final String url, final String localFolder) {
        if (listener == null) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                folder = new File(localFolder);
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL, 0, 0);
                    return;
                }
                try {
                    readManifest(new URL(url));
                } catch (IOException e) {
                    send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL, 0, 0);
                    return;
                }
                send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_MANIFEST_OK, 0, 0);
                send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE, 0, 0);
            }
        });
        worker.start();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private void readManifest(URL url) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
        try {
            String first = reader.readLine();
            if (first == null || !first.startsWith("#EXTM3U")) {
                videos.add(new Rendition(0, null, url));
                return;
            }
            int bandwidth = -1;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    bandwidth = intOf(BANDWIDTH.matcher(line));
                } else if (line.startsWith("#EXT-X-MEDIA")) {
                    Matcher type = TYPE.matcher(line);
                    Matcher language = LANGUAGE.matcher(line);
                    Matcher uri = URI.matcher(line);
                    if (type.find() && uri.find()) {
                        Rendition r = new Rendition(0, language.find() ? language.group(1) : null, new URL(url, uri.group(1)));
                        if ("AUDIO".equals(type.group(1))) audios.add(r);
                        else if ("SUBTITLES".equals(type.group(1))) subtitles.add(r);
                    }
                } else if (!line.isEmpty() && !line.startsWith("#") && bandwidth >= 0) {
                    videos.add(new Rendition(bandwidth, null, new URL(url, line)));
                    bandwidth = -1;
                }
            }
        } finally {
            reader.close();
        }
    }

    private static int intOf(Matcher m) {
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public int getVideoCount() {
        return videos.size();
    }

    public int getVideoBitrate(int index) {
        return videos.get(index).bitrate;
    }

    public int getAudioCount() {
        return audios.size();
    }

    public String getAudioLanguage(int index) {
        return audios.get(index).language;
    }

    public int getSubtitleCount() {
        return subtitles.size();
    }

    public String getSubtitleLanguage(int index) {
        return subtitles.get(index).language;
    }

    public void selectVideo(int index) {
        video = index;
    }

    public void selectAudio(int index) {
        audio = index;
    }

    public void selectSubtitle(int index) {
        subtitle = index;
    }

    /** Copies the selected renditions into the folder: video.*, audio.*, subtitle.* */
    public VO_OSMP_RETURN_CODE start() {
        if (folder == null || videos.isEmpty()) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        final List<Rendition> selected = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        selected.add(videos.get(video));
        names.add("video");
        if (audio >= 0) {
            selected.add(audios.get(audio));
            names.add("audio");
        }
        if (subtitle >= 0) {
            selected.add(subtitles.get(subtitle));
            names.add("subtitle");
        }
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                List<URLConnection> connections = new ArrayList<>();
                try {
                    long size = 0;
                    for (Rendition r : selected) {
                        URLConnection c = r.url.openConnection();
                        size += Math.max(c.getContentLengthLong(), 0);
                        connections.add(c);
                    }
                    total = size;
                    copied = 0;
                } catch (IOException e) {
                    send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL, 0, 0);
                    return;
                }
                send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_START_DOWNLOADING, 0, 0);
                for (int i = 0; i < connections.size() && !stopped; i++) {
                    URLConnection c = connections.get(i);
                    File target = new File(folder, names.get(i) + extension(c.getURL().getPath()));
                    InputStream in;
                    try {
                        in = c.getInputStream();
                    } catch (IOException e) {
                        send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL, 0, 0);
                        return;
                    }
                    if (!copy(in, target)) return;
                }
                if (!stopped) {
                    send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_END, 0, 0);
                }
            }
        });
        worker.start();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    private boolean copy(InputStream in, File target) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while (!stopped) {
                synchronized (this) {
                    while (paused && !stopped) wait();
                }
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL, 0, 0);
                    return false;
                }
                if (n < 0) return true;
                out.write(buffer, 0, n);
                copied += n;
            }
            return false;
        } catch (IOException e) {
            send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL, 0, 0);
            return false;
        } catch (InterruptedException e) {
            return false;
        } finally {
            try {
                in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
                // nothing left to write
            }
        }
    }

    /** Percentage of the selected renditions' bytes copied so far. */
    public int getProgress() {
        long size = total;
        return size <= 0 ? 0 : (int) (copied * 100 / size);
    }

    public synchronized VO_OSMP_RETURN_CODE pause() {
        paused = true;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public synchronized VO_OSMP_RETURN_CODE resume() {
        paused = false;
        notifyAll();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public synchronized VO_OSMP_RETURN_CODE stop() {
        stopped = true;
        notifyAll();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Stops any transfer and waits for the worker to end. */
    public VO_OSMP_RETURN_CODE close() {
        stop();
        Thread t = worker;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private void send(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, int param1, int param2) {
        listener.onVOStreamingDownloaderEvent(id, param1, param2, null);
    }
}
