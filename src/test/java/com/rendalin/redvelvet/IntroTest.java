/*
 * Drives Intro under Robolectric against the GalleryServer and checks several startup behaviours.
 * These include permission checks, the CONFIG request and what its reply stores, the family and
 * gallery menus, the member table and the MY_DEVICE report. Also covered are the first-run
 * shortcut dialog with the isFirst preference and the delay before MainActivity opens. The tests
 * also check how a pause holds that start back, the intro picture chosen by orientation, the
 * upgrade answer that leads to the market, and the token refresh service.
 */
package com.rendalin.redvelvet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.data.DbOpenHelper;
import com.rendalin.redvelvet.struct.ResString;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends AppTestSupport {
    private Intro startIntro() {
        grantPermissions();
        return launch();
    }

    /**
     * Constructing DB_Config on an opened database lets a test seed stored config before Intro
     * starts.
     */
    private static DataBase.DB_Config openConfig() {
        DbOpenHelper helper = new DbOpenHelper(org.robolectric.RuntimeEnvironment.getApplication());
        helper.open();
        return new DataBase.DB_Config(helper.getMDB());
    }

    @Test
    public void startsWithPermissionsAndHidesTheViewerControls() throws Exception {
        Intro intro = startIntro();

        assertEquals(View.GONE, intro.findViewById(R.id.btnClose).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.textInfo).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.textTag).getVisibility());
        // With every permission granted, exactly one CONFIG request reaches the server.
        waitFor(() -> server.received("CONFIG").size() == 1);
    }

    @Test
    public void aDeniedPermissionShowsTheListAndCloses() {
        // WRITE_EXTERNAL_STORAGE is left out. Intro names it in a toast, finishes and sends no
        // CONFIG.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.GET_ACCOUNTS);
        Intro intro = launch();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("WRITE_EXTERNAL_STORAGE"));
        assertTrue(intro.isFinishing());
        assertTrue(server.received("CONFIG").isEmpty());
    }

    @Test
    public void storesConfigThenLoadsFamilyMenuAndSendsTheDevice() throws Exception {
        startIntro();
        // MY_DEVICE is waited for separately because waitForMenus does not cover it.
        waitFor(() -> !server.received("MY_DEVICE").isEmpty());
        waitForMenus();

        // The server's config sets REQUEST_NUM to 4. It is kept as text in the table and as a
        // number in ResString.
        assertEquals("4", DataBase.DB_Config.SELECT("REQUEST_NUM"));
        assertEquals(4, ResString.REQUEST_NUM);
        assertEquals("RedVelvet", ResString.TEAM_NAME);
        assertEquals(2, ResString.F_MENU.size());
        assertEquals("com.rendalin.twice", ResString.F_MENU.get(0).Sign);
        // Of the 8 gallery entries, the first uses the whole-gallery tag with a count of 10.
        // Entries 6 and 7 carry the titles STR_PRIVACY and STR_DM.
        assertEquals(8, ResString.G_MENU.size());
        assertEquals("전체보기", ResString.G_MENU.get(0).Sign);
        assertEquals(10, ResString.G_MENU.get(0).Count);
        assertEquals("irene", ResString.G_MENU.get(1).Sign);
        assertEquals(ResString.STR_PRIVACY, ResString.G_MENU.get(6).Title);
        assertEquals(ResString.STR_DM, ResString.G_MENU.get(7).Title);
        // The member table holds 8 rows, the same count as the gallery menu.
        assertEquals(8, DataBase.DB_Member.getMember().size());
        assertTrue(server.received("MY_DEVICE").get(0).has("MODEL"));
    }

    @Test
    public void laterRunUpdatesConfigKeyByKey() throws Exception {
        // Seeded values make this a later run. The reply overwrites the keys it carries, such as
        // REQUEST_NUM, and leaves others like TOKEN alone.
        openConfig();
        DataBase.DB_Config.UPDATE("REQUEST_NUM", "9");
        DataBase.DB_Config.UPDATE("TOKEN", "kept");
        startIntro();
        waitForMenus();

        assertEquals("4", DataBase.DB_Config.SELECT("REQUEST_NUM"));
        assertEquals("kept", DataBase.DB_Config.SELECT("TOKEN"));
        assertEquals("RedVelvet", DataBase.DB_Config.SELECT("TEAM_NAME"));
    }

    @Test
    public void firstRunAsksForTheShortcutAndOpensTheGallery() throws Exception {
        Intro intro = startIntro();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no isFirst preference, the first dialog asks about the shortcut.
        assertEquals(ResString.STR_Q_SHOTCUT, shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // OK broadcasts the launcher's INSTALL_SHORTCUT intent and records isFirst as done, so the
        // question is not asked on a later start.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals("done", PreferenceManager.getDefaultSharedPreferences(app).getString("isFirst", ""));

        // Nothing has started after 3.9 s, and another 0.2 s starts MainActivity. So the gallery
        // opens between 3.9 and 4.1 s of looper time from this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(intro).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declinedShortcutStillOpensTheGalleryAndAsksAgainNextTime() throws Exception {
        Intro intro = startIntro();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Declining still opens the gallery after the delay but leaves isFirst empty, so the next
        // start asks again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(shadowOf(intro).getNextStartedActivity());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("isFirst", ""));
    }

    @Test
    public void laterRunOpensTheGalleryWithoutAskingEvenAfterAPause() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isFirst", "done").commit();
        grantPermissions();
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intro intro = controller.get();
        waitForMenus();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Four seconds pass while paused without starting the gallery. After resume, another four
        // seconds start it.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(intro).getNextStartedActivity());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    private boolean loaded(Intro intro) {
        // Glide sets this drawable type once it has loaded a bitmap, which tells a loaded picture
        // apart from any other drawable.
        return ((ImageView) intro.findViewById(R.id.imageView)).getDrawable() instanceof GlideBitmapDrawable;
    }

    @Test
    public void showsTheStoredPortraitPictureOrTheDefault() throws Exception {
        String defaultPicture = ResString.INTRO_PORTRAIT;
        // The default points at a missing file, so a loaded picture must come from the stored
        // INTRO_PORTRAIT.
        ResString.INTRO_PORTRAIT = server.base() + "/missing";
        openConfig();
        DataBase.DB_Config.UPDATE("INTRO_PORTRAIT", server.base() + "/img/portrait.png");
        Intro intro = startIntro();
        waitFor(() -> loaded(intro));

        ResString.INTRO_PORTRAIT = defaultPicture;
        // An empty stored value makes Intro fall back to the restored ResString default.
        DataBase.DB_Config.UPDATE("INTRO_PORTRAIT", "");
        Intro second = startIntro();
        waitFor(() -> loaded(second));
    }

    @Test
    @Config(qualifiers = "+land")
    public void showsTheStoredLandscapePictureInLandscape() throws Exception {
        // Under the +land qualifier, the stored portrait and the default landscape both point at
        // missing files. That leaves the stored INTRO_LANDSCAPE as the landscape picture that can
        // load.
        openConfig();
        ResString.INTRO_LANDSCAPE = server.base() + "/missing";
        DataBase.DB_Config.UPDATE("INTRO_PORTRAIT", server.base() + "/missing");
        DataBase.DB_Config.UPDATE("INTRO_LANDSCAPE", server.base() + "/img/landscape.png");
        Intro intro = startIntro();
        waitFor(() -> loaded(intro));
    }

    @Test
    public void anUpgradeAnswerOpensTheMarketAndCloses() throws Exception {
        String version = ResString.APP_VERSION;
        // GetPost sends this old version in the APP_VER field, and the server answers with the
        // upgrade dialog.
        ResString.APP_VERSION = "0.50J";
        try {
            Intro intro = startIntro();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(ResString.STR_UPGRADE, shadowOf(dialog).getMessage().toString());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent market = shadowOf(intro).getNextStartedActivity();
            assertEquals("market://details?id=com.rendalin.redvelvet", market.getDataString());
            assertTrue(intro.isFinishing());
            // After the upgrade answer, Intro finishes without requesting GET_MENU.
            assertTrue(server.received("GET_MENU").isEmpty());
        } finally {
            // startServer does not reset APP_VERSION, so it is restored here.
            ResString.APP_VERSION = version;
        }
    }

    @Test
    public void tokenRefreshStoresAndSendsTheToken() throws Exception {
        // Starts the token service directly. It stores the token and a UUID in preferences and the
        // config table, and sends the token under the FirebaseInstanceId command.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", ""));
        String uuid = PreferenceManager.getDefaultSharedPreferences(app).getString("UUID", "");
        // The UUID is only required to be non-empty and to match the value in the config table.
        assertFalse(uuid.isEmpty());
        assertEquals(token, DataBase.DB_Config.SELECT("TOKEN"));
        assertEquals(uuid, DataBase.DB_Config.SELECT("UUID"));
        JSONObject device = server.received("FirebaseInstanceId").get(0);
        assertEquals(token, device.getString("TOKEN"));
    }
}
