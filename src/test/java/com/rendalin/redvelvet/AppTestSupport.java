/*
 * Base for the Robolectric tests. Before each test it starts a GalleryServer serving stubs/server
 * and points ResString's host and default intro pictures at it. It also resets the static
 * ResString settings and both menu lists. After each test the server is stopped. launch starts
 * Intro from the manifest's launch intent, and waitFor pumps the main looper until a condition
 * holds. openGallery chains these into a later-run start that ends with MainActivity showing
 * posts.
 */
package com.rendalin.redvelvet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.struct.GalleryMenu;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.GalleryServer;

/** Starts the server stand-in for each test, points the app at it and puts ResString back to its defaults. */
public abstract class AppTestSupport {
    protected GalleryServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // A new server is created for each test, and its address is read back through url() and
        // base() rather than fixed.
        server = new GalleryServer(Paths.get("stubs/server"), 0);
        app = RuntimeEnvironment.getApplication();
        // ResString fields are static and outlive a test, so every one a test may change is set
        // here before the app starts.
        ResString.Host_URL = server.url();
        ResString.INTRO_PORTRAIT = server.base() + "/img/default_portrait.png";
        ResString.INTRO_LANDSCAPE = server.base() + "/img/default_landscape.png";
        ResString.REQUEST_TAG = "전체보기";
        ResString.REQUEST_NUM = 50;
        ResString.AD_SHOW = 20;
        ResString.DOWNLOAD_PHOTO = 0;
        ResString.menu_flag = true;
        ResString.TEAM_NAME = "redvelvet";
        ResString.MAX_SAVE = 5000;
        // Fresh empty lists, so waitForMenus sees only what this test's startup fills in.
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

    /** Starts the activity the manifest names as the launcher's, as a launcher does. */
    protected Intro launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (Intro) Robolectric.buildActivity(Intro.class, intent).setup().get();
    }

    /** Waits until Intro's startup has both menus from the server: their replies may come in either order. */
    protected static void waitForMenus() throws InterruptedException {
        // These sizes are what startup builds from the server's replies (IntroTest asserts them).
        // Both must hold because either reply can arrive last.
        waitFor(() -> ResString.G_MENU.size() == 8 && ResString.F_MENU.size() == 2);
    }

    /** Runs the main looper until the condition holds: replies from the server arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 s, before the final check fails
        // the test.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks that OkHttp threads posted to the main looper, such as
            // GetPost's reply delivery.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Runs Intro as on a later start, then opens the gallery it hands on to, with this AD_SHOW stored. */
    MainActivity openGallery(String adShow) throws Exception {
        // With isFirst set to done, Intro skips the shortcut dialog and goes on to the gallery by
        // itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isFirst", "done").commit();
        grantPermissions();
        Intro intro = launch();
        waitForMenus();
        // Written once the menus are in and Intro has stored the server's config, so this value is
        // the one MainActivity sees.
        DataBase.DB_Config.UPDATE("AD_SHOW", adShow);
        // Covers Intro's delay before it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = shadowOf(intro).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> grid(main).getAdapter().getItemCount() > 0);
        return main;
    }

    static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.rvMain);
    }

    @SuppressWarnings("unchecked")
    static List<Post> posts(MainActivity main) throws Exception {
        // clsPost is private, so it is read by reflection.
        Field field = MainActivity.class.getDeclaredField("clsPost");
        field.setAccessible(true);
        return (List<Post>) field.get(main);
    }

    static void thumbnailShows(MainActivity main, int position) throws Exception {
        // Waits until the holder at this position has a drawable. GridLayoutAdapter sets one only
        // after GetCache hands back a file for that post.
        waitFor(() -> {
            RecyclerView.ViewHolder holder = grid(main).findViewHolderForAdapterPosition(position);
            return holder != null && ((ImageView) holder.itemView).getDrawable() != null;
        });
        // Both are set on the post by GridLayoutAdapter's cache callback.
        assertTrue(posts(main).get(position).CACHE_ALIVE);
        assertTrue(posts(main).get(position).THUMB_CACHE.length() > 0);
    }
}
