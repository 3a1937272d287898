package com.oblalor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server for a test class and points the app at it; waits for answers to come back. */
public final class TestServer {

    private TestServer() {
    }

    /** A new server on a free loopback port; the Application reads the setting when it starts. */
    public static StubServer start() throws java.io.IOException {
        StubServer server = new StubServer().start();
        System.setProperty(GJApplication.SERVER_PROPERTY, server.getBaseUrl());
        return server;
    }

    public static void stop(StubServer server) {
        System.clearProperty(GJApplication.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads); false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
