package app.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.appstart.HostApplication;

/** An error thrown and not caught while the app runs passes the app's crash reporter and reaches the handler that was there before, every time. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtErrorsPassTheCrashReporterToThePreviousHandler() throws Exception {
        Robolectric.buildActivity(SleepMainActivity.class).setup();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportingHandler);
        for (String message : new String[] {"first crash", "second crash"}) {
            final RuntimeException error = new IllegalStateException(message);
            Thread screenWork = new Thread(() -> { throw error; });
            screenWork.start();
            screenWork.join();
            assertSame(error, HostApplication.lastUncaught);
        }
    }
}
