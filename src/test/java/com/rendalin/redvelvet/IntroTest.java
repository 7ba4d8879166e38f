package com.rendalin.redvelvet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends AppTestSupport {
    @Test
    public void startsWithPermissionsAndHidesTheViewerControls() throws Exception {
        grantPermissions();
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();

        assertEquals(View.GONE, intro.findViewById(R.id.btnClose).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.textInfo).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.textTag).getVisibility());
        waitFor(() -> server.received("CONFIG").size() == 1);
    }

    @Test
    public void aDeniedPermissionShowsTheListAndCloses() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.GET_ACCOUNTS);
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("WRITE_EXTERNAL_STORAGE"));
        assertTrue(intro.isFinishing());
        assertTrue(server.received("CONFIG").isEmpty());
    }
}
