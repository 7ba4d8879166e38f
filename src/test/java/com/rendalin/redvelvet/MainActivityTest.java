/*
 * Opens MainActivity through openGallery and checks the gallery screen. This covers the first
 * GET_POST request and paging on scroll, the column count by screen width, and thumbnails with the
 * tap that opens ShowImage. It also covers the drawer that filters by member or opens the privacy
 * text and downloads, and the options menu for family apps. The back key's drawer-then-quit order,
 * the banner hook chosen by AD_SHOW, and how receivePost treats posts with missing fields or
 * replies without BODY are checked as well. The server's replies give four posts per page, IDX 101
 * onward.
 */
package com.rendalin.redvelvet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.GetPost;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    private MainActivity opensWithPosts(String adShow) throws Exception {
        // appActivity is static, so it is cleared before each open, and the AD_SHOW value decides
        // whether MainActivity sets it again.
        MainActivity.appActivity = null;
        MainActivity main = openGallery(adShow);
        JSONObject request = server.received("GET_POST").get(0);
        // REQUEST_NUM comes from the server's config (4), and the tag equals the first gallery
        // entry's Sign.
        assertEquals("4", request.getString("REQUEST_NUM"));
        assertEquals("전체보기", request.getString("tag"));

        // Two columns on Robolectric's default screen; the one-column case is tested below.
        assertEquals(2, ((StaggeredGridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        assertEquals(4, grid(main).getAdapter().getItemCount());
        assertEquals(4L, (long) DataBase.DB_Post.getCount());
        // The loading image is hidden once the first page is shown.
        assertEquals(View.GONE, main.findViewById(R.id.imageLoading).getVisibility());
        for (int i = 0; i < 4; i++) thumbnailShows(main, i);
        return main;
    }

    @Test
    public void opensWithPostsAndNoBanner() throws Exception {
        // With AD_SHOW 0, appActivity stays null; with 3, the next test expects it to be this
        // activity.
        MainActivity main = opensWithPosts("0");
        assertNull(MainActivity.appActivity);
    }

    @Test
    public void opensWithPostsBesideTheBanner() throws Exception {
        MainActivity main = opensWithPosts("3");
        assertEquals(main, MainActivity.appActivity);
    }

    @Test
    public void scrollingToTheBottomPagesOnceAtATime() throws Exception {
        MainActivity main = openGallery("0");
        RecyclerView grid = grid(main);
        for (int i = 0; i < 4; i++) thumbnailShows(main, i);
        // A finger takes the grid from its bottom edge to the top, drags it up by one more height (past the
        // bottom, whatever column each post landed in) and lets go slowly: no fling, the scroll ends at once.
        long t = SystemClock.uptimeMillis();
        int h = grid.getHeight();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 0, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, -h, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, -h, 0));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, grid.getScrollState());
        // The grid cannot scroll further down, so it is at its end, which triggers the next page.
        assertFalse(grid.canScrollVertically(1));
        waitFor(() -> grid.getAdapter().getItemCount() == 8);

        // Reaching the end once sends exactly one more request. The second page is appended after
        // the first, so 101 sits at 0 and 105 at 4.
        assertEquals(2, server.received("GET_POST").size());
        assertEquals("101", posts(main).get(0).IDX);
        assertEquals("105", posts(main).get(4).IDX);
        // Every received post is stored: 4 + 4 = 8 rows.
        assertEquals(8L, (long) DataBase.DB_Post.getCount());
    }

    @Test
    public void drawerListsMembersAndChoosingOneShowsOnlyTheirPosts() throws Exception {
        MainActivity main = openGallery("0");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer mirrors G_MENU: member names from index 1, privacy at 6 and downloads at 7.
        // Item ids equal indexes, as SetMenu assigns them.
        assertEquals(8, nav.getMenu().size());
        assertEquals("Irene", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals(ResString.STR_PRIVACY, nav.getMenu().getItem(6).getTitle().toString());
        assertEquals(ResString.STR_DM, nav.getMenu().getItem(7).getTitle().toString());

        // Id 2 is the third entry, whose request tag is seulgi, and only that member's posts come
        // back.
        nav.getMenu().performIdentifierAction(2, 0);
        waitFor(() -> server.received("GET_POST").size() == 2 && grid(main).getAdapter().getItemCount() > 0);
        assertEquals("seulgi", server.received("GET_POST").get(1).getString("tag"));
        assertEquals(4, grid(main).getAdapter().getItemCount());
        for (Post post : posts(main)) assertTrue(post.TAG, post.TAG.contains("Seulgi"));

        nav.getMenu().performIdentifierAction(6, 0);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowText.class.getName(), privacy.getComponent().getClassName());
        // ShowText is built from the recorded intent and checked by a phrase from the privacy text
        // it loads.
        ShowText text = Robolectric.buildActivity(ShowText.class, privacy).setup().get();
        waitFor(() -> ((android.widget.TextView) text.findViewById(R.id.textView)).getText().toString()
                .contains("keeps your device information"));

        nav.getMenu().performIdentifierAction(7, 0);
        // Id 7 opens the system downloads view rather than an app screen.
        assertEquals("android.intent.action.VIEW_DOWNLOADS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        MainActivity main = openGallery("0");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        press(main, KeyEvent.KEYCODE_BACK);
        // Up to 100 frames of 16 ms, about 1.6 s, for the closing slide to finish.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // the drawer's slide runs a step a frame
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The back key only closed the drawer: no quit dialog appeared and the activity keeps
        // running.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
        // Calling onBackPressed directly finishes at once, while the back key goes through the
        // quit dialog.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuStartsAnInstalledFamilyAppOrOpensItsMarketPage() throws Exception {
        // Registers a launcher activity for the twice package so the package manager reports it as
        // launchable; the apink package gets none.
        ComponentName twice = new ComponentName("com.rendalin.twice", "com.rendalin.twice.Intro");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(twice);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(twice, launcher);
        MainActivity main = openGallery("0");

        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // Two options, one per F_MENU entry from the server.
        assertEquals(2, menu.size());
        assertEquals("Twice Gallery", menu.getItem(0).getTitle().toString());

        main.onOptionsItemSelected(menu.getItem(0));
        // The installed family app is started by package, and the one not installed opens its
        // market page.
        assertEquals("com.rendalin.twice", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        main.onOptionsItemSelected(menu.getItem(1));
        assertEquals("market://details?id=com.rendalin.apink", shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static void press(MainActivity main, int keyCode) {
        // Sends both halves of a key press through the activity's dispatch, as the system does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void backAsksBeforeQuittingAndOtherKeysPassBy() throws Exception {
        MainActivity main = openGallery("0");
        // Volume up passes through without a dialog.
        press(main, KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        press(main, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResString.STR_Q_QUIT, shadowOf(dialog).getMessage().toString());
        // Declining keeps the activity running, and a second back press answered with OK finishes
        // it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        press(main, KeyEvent.KEYCODE_BACK);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    public void aScreenNarrowerThan360PixelsShowsOneColumn() throws Exception {
        // At mdpi one dp is one pixel, so a 320 dp width is 320 pixels, under 360, and the grid
        // uses one column.
        MainActivity main = openGallery("0");
        assertEquals(1, ((StaggeredGridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        assertEquals(4, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerWithThatPost() throws Exception {
        MainActivity main = openGallery("0");
        thumbnailShows(main, 2);
        // Tapping position 2 raises IMG_THUMB. The third post, IDX 103, reaches ShowImage as the
        // serializable postData extra.
        grid(main).findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals("103", ((Post) viewer.getSerializableExtra("postData")).IDX);
    }

    @Test
    public void aPostMissingAFieldKeepsThePostsBeforeItAndABrokenReplyEndsTheLoad() throws Exception {
        MainActivity main = openGallery("0");
        Field field = MainActivity.class.getDeclaredField("receivePost");
        field.setAccessible(true);
        // The three posts are 201 complete, 202 without bigimg, and 203 complete.
        JSONObject good = new JSONObject().put("post_idx", 201).put("post_caption", "ok").put("tag", "Joy")
                .put("image_width", 1).put("image_height", 1).put("bigimg", "b").put("thumbimg", "t");
        JSONObject broken = new JSONObject(good.toString()).put("post_idx", 202);
        broken.remove("bigimg");
        String reply = new JSONObject().put("PROTOCOL", "0.99").put("COMMAND", "GET_POST").put("RESULT", "OK")
                .put("BODY", new JSONArray().put(good).put(broken).put(new JSONObject(good.toString()).put("post_idx", 203)).toString()).toString();

        ((GetPost.GetPostListener) field.get(main)).onGetPosts("GET_POST", reply);
        // Only 201 is added and stored: 202 stops the parse, so 203 is dropped too, giving 4 + 1 =
        // 5 posts.
        assertEquals(5, posts(main).size());
        assertEquals("201", posts(main).get(4).IDX);
        assertTrue(DataBase.DB_Post.CHECK_IDX(201));
        assertFalse(DataBase.DB_Post.CHECK_IDX(202));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(1, 0);
        JSONObject noBody = new JSONObject(reply);
        noBody.remove("BODY");
        ((GetPost.GetPostListener) field.get(main)).onGetPosts("GET_POST", noBody.toString());
        // A reply without BODY still hides the loading image, and Load_Flag ends true.
        assertEquals(View.GONE, main.findViewById(R.id.imageLoading).getVisibility());
        Field loading = MainActivity.class.getDeclaredField("Load_Flag");
        loading.setAccessible(true);
        assertTrue(loading.getBoolean(main));
    }
}
