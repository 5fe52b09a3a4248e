package de.brinorix.fronetic.haro_b2b;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Basis der Tests: der Stand-in des Herstellerservers laeuft (einmal je JVM), und waitFor laesst
 * AsyncTasks und den Main-Looper laufen, bis die App fertig ist.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() throws IOException {
        StubServer.start();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
