package ctrip.android.livestream;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.base.component.CtripBaseApplication;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void app() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CtripBaseApplication);
        assertEquals(0x70050006, RuntimeEnvironment.getApplication().getResources().getIdentifier("app_live_home_local_tag", "string", "ctrip.android.livestream"));
    }
}
