package com.velmerex.park;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the backend stand-in in-process for each test and points the app at it through the
 * stored "url" setting that Constant reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        SharedUtil.writeData(app, "url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds (Volley answers on its own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Collects one Controller reply. */
    public static class Reply<T> implements Controller.CtlCallback<T> {
        public T value;
        public String failure;
        public boolean done;

        @Override
        public void onSuccess(int statusCode, T obj) {
            value = obj;
            done = true;
        }

        @Override
        public void onFailure(int statusCode, String reason) {
            failure = reason;
            done = true;
        }

        public Reply<T> await() {
            waitFor(() -> done);
            return this;
        }
    }
}
