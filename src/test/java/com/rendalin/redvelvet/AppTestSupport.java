package com.rendalin.redvelvet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.rendalin.redvelvet.struct.GalleryMenu;
import com.rendalin.redvelvet.struct.ResString;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.GalleryServer;

/** Starts the server stand-in for each test, points the app at it and puts ResString back to its defaults. */
public abstract class AppTestSupport {
    protected GalleryServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new GalleryServer(Paths.get("stubs/server"), 0);
        app = RuntimeEnvironment.getApplication();
        ResString.Host_URL = server.url();
        ResString.REQUEST_TAG = "전체보기";
        ResString.REQUEST_NUM = 50;
        ResString.AD_SHOW = 20;
        ResString.DOWNLOAD_PHOTO = 0;
        ResString.menu_flag = true;
        ResString.TEAM_NAME = "redvelvet";
        ResString.MAX_SAVE = 5000;
        ResString.G_MENU = new ArrayList<GalleryMenu>();
        ResString.F_MENU = new ArrayList<GalleryMenu>();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds: replies from the server arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
