package com.jalravio.sc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubapi.StubApiServer;

/**
 * Test support: the stand-in API server (stubs/api) started once per JVM and pointed at by the
 * api.host / api.kmap.host properties. Robolectric loads this class once per sandbox, so the
 * running server's address is kept in a system property and reset() reaches it over HTTP.
 */
public final class TestServer {
    private static final String RUNNING = "stubapi.host";

    private TestServer() {
    }

    /** Starts the server (once per JVM), points the app at it and returns its base URL. */
    public static synchronized String start() {
        String host = System.getProperty(RUNNING);
        if (host == null) {
            try {
                host = StubApiServer.start().getHost();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(RUNNING, host);
        }
        System.setProperty("api.host", host);
        System.setProperty("api.kmap.host", host);
        return host;
    }

    /** Restores the server's seed data. */
    public static void reset() {
        reset(null);
    }

    /** Restores the server's seed data with the seed list named emptied (e.g. "follow_orders") empty. */
    public static void reset(String emptied) {
        try {
            String query = emptied == null ? "" : "?empty=" + emptied;
            HttpURLConnection conn = (HttpURLConnection) new URL(start() + "test/reset" + query).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new byte[0]);
            }
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("reset: HTTP " + conn.getResponseCode());
            }
            conn.disconnect();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until done holds or about 10 s have passed. */
    public static void await(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
