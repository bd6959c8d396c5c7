package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version rules the start rests on: only a major or minor jump counts as an upgrade, and is not stored. */
@RunWith(RobolectricTestRunner.class)
public class StartInteractorTest {

    private final StartInteractor interactor = new StartInteractor(StartupNavigator.getInstance(), SleepBetterLoginConfig.getInstance(), false);

    @Test
    public void versionRules() {
        assertFalse(interactor.isVersionUpgrade("", "3.2.1"));
        assertEquals("3.2.1", SettingsManager.getInstance().appVersion.get());
        assertFalse(interactor.isVersionUpgrade("3.2.1", "3.2.4"));
        assertEquals("3.2.4", SettingsManager.getInstance().appVersion.get());
        assertTrue(interactor.isVersionUpgrade("3.1.0", "3.2.0"));
        assertEquals("3.2.4", SettingsManager.getInstance().appVersion.get());
        // major.minor is compared as text
        assertTrue(interactor.isSameMajorMinor("3.2.1", "3.2.7"));
        assertFalse(interactor.isSameMajorMinor("3.02", "3.2"));
        assertFalse(interactor.isSameMajorMinor("3", "3"));
        assertFalse(interactor.isSameMajorMinor(null, "3.2"));
    }
}
