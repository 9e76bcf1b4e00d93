package com.evtanix;

import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: the stand-in servers on loopback at the ports of the app's server.properties, and waiting for answers. */
public final class TestServers {

    private TestServers() {
    }

    /** Starts the stand-ins once per JVM (a system property, since Robolectric loads classes per sandbox). */
    public static synchronized void start() {
        if (System.getProperty("stubs.started") != null) {
            return;
        }
        try {
            // the ports are fixed by the app's settings: test JVMs running at once take turns
            java.nio.channels.FileChannel lock = java.nio.channels.FileChannel.open(
                    Paths.get(System.getProperty("java.io.tmpdir"), "evtanix-stubs.lock"),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
            System.getProperties().put("stubs.lock", lock.lock());
            stubs.server.Main.start(Paths.get("stubs/server/data/stocks.csv"), 9610, 9680, 9690);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("stubs.started", "1");
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view of the given type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
