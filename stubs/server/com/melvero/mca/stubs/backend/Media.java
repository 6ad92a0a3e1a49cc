/*
 * Stands for the media and image hosts: /media/<name> is a downloadable file (the same bytes for a
 * name every time, with Content-Length, honouring a Range start); /images/ and /resources/ give a
 * one-pixel PNG.
 */
package com.melvero.mca.stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Base64;

final class Media {

    static final int SIZE = 256 * 1024;
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private Media() {
    }

    /** The bytes of a media file: a pattern seeded by its name. */
    public static byte[] bytes(String name) {
        byte[] b = new byte[SIZE];
        int seed = name.hashCode();
        for (int i = 0; i < b.length; i++) {
            seed = seed * 1103515245 + 12345;
            b[i] = (byte) (seed >>> 16);
        }
        return b;
    }

    static void serve(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("/media/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            send(ex, 200, PIXEL, 0);
            return;
        }
        String name = path.substring("/media/".length());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
        }
        send(ex, range == null ? 200 : 206, bytes(name), from);
    }

    private static void send(HttpExchange ex, int code, byte[] b, int from) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : b.length - from);
        if (!head) {
            ex.getResponseBody().write(b, from, b.length - from);
        }
    }
}
