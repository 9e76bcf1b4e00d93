/*
 * Gives the Robolectric tests a fresh set of local servers and app state for each test, plus
 * helpers to wait on the main looper and to find views. start takes a file lock shared by all test
 * JVMs, stops any servers still running from earlier, and starts new ones with retries. It then
 * resets the ad manager singleton and empties the app's timer queue. StopAfterEachTest runs the
 * same stop handle when a test ends. The system properties are the only state shared between these
 * steps.
 */
package com.evtanix;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.ad.HxBannerAdManager;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: the stand-in servers on loopback at the ports of the app's server.properties, and waiting for answers. */
public final class TestServers {

    private TestServers() {
    }

    /**
     * Starts the stand-ins afresh, so that each test begins from the data files' state. The running ones are
     * stopped through a handle in the system properties, since Robolectric loads classes per sandbox.
     */
    public static synchronized void start() {
        try {
            // The lock is taken once per JVM and kept referenced from the system properties for
            // the rest of the run; FileChannel.lock blocks while another process holds it.
            if (System.getProperties().get("stubs.lock") == null) {
                // the ports are fixed by the app's settings: test JVMs running at once take turns
                System.getProperties().put("stubs.lock", java.nio.channels.FileChannel.open(
                        Paths.get(System.getProperty("java.io.tmpdir"), "evtanix-stubs.lock"),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock());
            }
            // Closes the servers of the previous start before the same fixed ports are bound
            // again.
            Object running = System.getProperties().get("stubs.stop");
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            // Retries only a BindException, at most 50 times with 100 ms between tries, about 5 s
            // in all; the 51st failure is rethrown and wrapped in IllegalStateException.
            for (int attempt = 0;; attempt++) {
                try {
                    stubs.server.Main.start(Paths.get("stubs/server/data/stocks.csv"), 9610, 9680, 9690);
                    break;
                } catch (java.net.BindException e) {
                    // a port closed a moment ago may not be free yet
                    if (attempt == 50) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The handle is stored as a JDK Runnable, not as this class, so code loaded by another
        // class loader can still call it through that interface.
        Runnable stop = () -> {
            try {
                stubs.server.Main.stop();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        };
        System.getProperties().put("stubs.stop", stop);
        newAdManager();
        clearAppTimer();
    }

    /**
     * As at a new start of the program: what an earlier start scheduled on the app's timer after connecting (the
     * login style check, the self-stock syncs) is gone with it, and would otherwise reach this start's pages.
     */
    private static void clearAppTimer() {
        try {
            // Both fields are private, so reflection is used. Clearing happens while holding the
            // queue object's monitor, which JDK Timer synchronizes on, so the clear does not
            // interleave with the timer thread taking a task. The Timer itself keeps running; only
            // its pending tasks are dropped.
            java.lang.reflect.Field timer = com.evtanix.optimize.AppNetOperationManager.class.getDeclaredField("timer");
            timer.setAccessible(true);
            java.lang.reflect.Field queue = java.util.Timer.class.getDeclaredField("queue");
            queue.setAccessible(true);
            Object tasks = queue.get(timer.get(null));
            java.lang.reflect.Method clear = tasks.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            synchronized (tasks) {
                clear.invoke(tasks);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As at a new start of the program: the ad manager of an earlier start is gone, with its banner rotation timer
     * (which would go on showing banners on that start's pages).
     */
    public static void newAdManager() {
        try {
            // onDestory is called before the field is nulled, because nulling it alone would leave
            // that instance's rotation timer running.
            java.lang.reflect.Field instance = HxBannerAdManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                ((HxBannerAdManager) instance.get(null)).onDestory();
            }
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s. The looper's clock goes on with the time
     * waited, so that the app's delayed tasks (a View.postDelayed) run as they would.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit uses wall-clock time, not the looper's clock. Each round moves the looper
        // 20 ms and also sleeps 20 ms, so threads waiting on network answers get real time to
        // deliver them.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view of the given type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, parent before children, first child first; returns null when no
        // view in the tree matches.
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

    /**
     * Stops the stand-ins when a test ends and waits for the app's reader threads to see the connection go, so that
     * no answer of an ended test reaches the next one's main looper while Robolectric sets it up.
     */
    public static class StopAfterEachTest extends org.junit.runner.notification.RunListener {
        @Override
        public void testFinished(org.junit.runner.Description description) throws InterruptedException {
            // The handle is removed as it is run, so the next start finds nothing left to stop.
            Object running = System.getProperties().remove("stubs.stop");
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            // Joins each reader thread for at most 2 s; a thread still alive after that is left
            // running and the listener returns.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("CommunicationService-reader".equals(thread.getName())) {
                    thread.join(2000);
                }
            }
        }
    }
}
