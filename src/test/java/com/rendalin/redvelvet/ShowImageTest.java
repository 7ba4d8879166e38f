package com.rendalin.redvelvet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowImageTest extends AppTestSupport {
    /** Opens the gallery, then the viewer from a tap on the first thumbnail (post 101, "Irene,Seulgi"). */
    private ShowImage openViewer(String downCount) throws Exception {
        MainActivity main = openGallery("0");
        // Written after the gallery opens but before the viewer is built, so the viewer starts
        // from this row; openViewer("3") is why the first test expects the count text "3".
        DataBase.DB_Config.UPDATE("DOWN_COUNT", downCount);
        thumbnailShows(main, 0);
        grid(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click does not open the viewer itself; it only records the started intent, and
        // setup() then takes the new activity through create, start and resume.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ShowImage.class, intent).setup().get();
    }

    private static int heart(ShowImage viewer) {
        // Compares icons by the resource id their drawable was created from. In the like test
        // ic_heart_32 goes with a stored like and ic_heart_32_b with none.
        return shadowOf(((ImageButton) viewer.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId();
    }

    private static String count(ShowImage viewer) {
        return ((TextView) viewer.findViewById(R.id.textCount)).getText().toString();
    }

    @Test
    public void opensWithTheImageTagsCountAndSubmenu() throws Exception {
        ShowImage viewer = openViewer("3");
        // Waits until the menu button is visible, so the loading and tag checks below run once the
        // viewer has finished showing the post.
        waitFor(() -> viewer.findViewById(R.id.btnMenu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, viewer.findViewById(R.id.imgLoading).getVisibility());
        // The post's tags "Irene,Seulgi" become "#Irene  #Seulgi  ": each tag gets a leading # and
        // two trailing spaces.
        assertEquals("#Irene  #Seulgi  ", ((TextView) viewer.findViewById(R.id.textTag)).getText().toString());
        assertEquals("3", count(viewer));
        LinearLayout subMenu = viewer.findViewById(R.id.subMenu);
        assertEquals(1f, subMenu.getScaleY(), 0f);

        viewer.findViewById(R.id.btnMenu).performClick();
        // The collapse needs main-looper time to finish, so one second is idled before the scale
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ResString.menu_flag);
        assertEquals(0f, subMenu.getScaleY(), 0f);
        assertEquals(View.GONE, viewer.findViewById(R.id.btnDownload).getVisibility());

        // A second viewer built from the same intent opens already collapsed, because
        // ResString.menu_flag is static and stays false after the first viewer's click.
        ShowImage next = Robolectric.buildActivity(ShowImage.class, viewer.getIntent()).setup().get();
        assertEquals(0f, ((LinearLayout) next.findViewById(R.id.subMenu)).getScaleY(), 0f);
    }

    @Test
    public void likeFollowsTheServersAnswer() throws Exception {
        MainActivity main = openGallery("0");
        Post liked = posts(main).get(1);
        // Storing the like before the viewer is built is what makes it open with ic_heart_32.
        DataBase.DB_Post_Like.INSERT(liked);
        ShowImage viewer = Robolectric.buildActivity(ShowImage.class,
                new Intent(main, ShowImage.class).putExtra("postData", liked)).setup().get();
        assertEquals(R.mipmap.ic_heart_32, heart(viewer));

        viewer.findViewById(R.id.btnLike).performClick();
        // The local row goes at click time, but the icon changes only once the reply comes back;
        // the server echoes the RESULT it was sent ("OFF" here).
        assertFalse(DataBase.DB_Post_Like.CHECK_IDX(102));
        waitFor(() -> heart(viewer) == R.mipmap.ic_heart_32_b);
        assertEquals("OFF", server.received("LIKE_THIS").get(0).getString("RESULT"));

        viewer.findViewById(R.id.btnLike).performClick();
        assertTrue(DataBase.DB_Post_Like.CHECK_IDX(102));
        waitFor(() -> heart(viewer) == R.mipmap.ic_heart_32);
        // The second LIKE_THIS body, at index 1, carries the post's index as the string "102".
        assertEquals("102", server.received("LIKE_THIS").get(1).getString("POST_IDX"));
    }

    /**
     * The reason is looked up as a view id in the dialog, and 0 skips choosing one; button is the
     * dialog button to press. The idle runs what the click posted to the main looper.
     */
    private Dialog report(ShowImage viewer, int reason, int button) {
        viewer.findViewById(R.id.btnReport).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (reason > 0) dialog.findViewById(reason).performClick();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void reportSendsTheChosenReasonAndClosesOnTheReply() throws Exception {
        ShowImage viewer = openViewer("0");
        Dialog dialog = report(viewer, 0, R.id.btn_right);
        assertEquals(4, ((android.widget.RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildCount());
        // Neither btn_right, with or without a reason, nor btn_left with no reason sends anything;
        // the empty REPORT list below proves this.
        report(viewer, 3, R.id.btn_right);
        report(viewer, 0, R.id.btn_left);
        assertTrue(server.received("REPORT").isEmpty());

        // Only btn_left after choosing a reason sends, and the chosen id goes out as RESULT, so
        // reason 4 gives "4". The viewer finishes on the reply.
        report(viewer, 4, R.id.btn_left);
        waitFor(viewer::isFinishing);
        JSONObject sent = server.received("REPORT").get(0);
        assertEquals("101", sent.getString("POST_IDX"));
        assertEquals("4", sent.getString("RESULT"));
    }

    @Test
    public void reasonTwoAsksForTheMembersAndSendsTheirSigns() throws Exception {
        ShowImage viewer = openViewer("0");
        // Reason 2 opens the DialMember dialog instead of finishing the viewer.
        report(viewer, 2, R.id.btn_left);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.rendalin.redvelvet.util.DialMember);
        Dialog members = ShadowDialog.getLatestDialog();
        LinearLayout boxes = members.findViewById(R.id.layMember);
        assertEquals(5, boxes.getChildCount());
        // The first two of the five boxes start checked, the same two as this post's tags, Irene
        // and Seulgi.
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) boxes.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) boxes.getChildAt(2)).isChecked());
        // Clicking box 0 unchecks it and clicking box 3 checks it, leaving boxes 1 and 3. These go
        // out as "seulgi,joy,": lowercase signs, each followed by a comma.
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(3).performClick();
        assertFalse(viewer.isFinishing());

        members.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(viewer::isFinishing);
        assertEquals("seulgi,joy,", server.received("REPORT_TAG").get(0).getString("TAG"));
    }

    @Test
    public void downloadQueuesTheImageAndCountsDownOncePerViewer() throws Exception {
        // Set before the viewer opens. The expected title "redvelvet_101_1280.png" is this name in
        // lowercase, then post 101, then the 1280 size that appears in the server's big-image
        // name.
        ResString.TEAM_NAME = "RedVelvet";
        ShowImage viewer = openViewer("3");
        viewer.findViewById(R.id.btnDownload).performClick();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("redvelvet_101_1280.png", shadowOf(shadowOf(dm).getRequest(0)).getTitle().toString());
        waitFor(() -> server.received("DOWNLOAD").size() == 1);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Two completion broadcasts still lower the count only once, from 3 to 2, both on screen
        // and in the stored row.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", count(viewer));
        assertEquals("2", DataBase.DB_Config.SELECT("DOWN_COUNT"));
    }

    @Test
    public void theLastDownloadSendsTheNextToTheRewardDialog() throws Exception {
        ShowImage viewer = openViewer("1");
        // With one download left, a single completion brings the count to "0".
        viewer.findViewById(R.id.btnDownload).performClick();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", count(viewer));

        // After that, the next click shows the reward dialog instead of downloading. With no video
        // ready, confirming leaves only the first DownloadManager request.
        askReward(viewer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    private AlertDialog askReward(ShowImage viewer) {
        viewer.findViewById(R.id.btnDownload).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResString.STR_REWARD, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void aWatchedRewardVideoBringsTheServersCount() throws Exception {
        ShowImage viewer = openViewer("0");
        // The video is readied on the shared instance, the same one the viewer gets. The stub's
        // show() then posts onRewarded with ("coins", 3).
        MobileAds.getRewardedVideoAdInstance(viewer).readyForTest(new RewardItem("coins", 3));
        askReward(viewer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server multiplies REQUEST_NUM by its downloads_per_reward; its answer, "6" here,
        // becomes both the count text and the DOWN_COUNT row.
        waitFor(() -> "6".equals(count(viewer)));

        JSONObject sent = server.received("DOWN_COUNT").get(0);
        assertEquals("coins", sent.getString("AD_SHOW"));
        assertEquals(3, sent.getInt("REQUEST_NUM"));
        assertEquals("6", DataBase.DB_Config.SELECT("DOWN_COUNT"));
        // Watching only grants downloads; nothing is downloaded until the button is clicked again
        // below.
        assertTrue(server.received("DOWNLOAD").isEmpty());

        viewer.findViewById(R.id.btnDownload).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        waitFor(() -> server.received("DOWNLOAD").size() == 1);
    }

    @Test
    public void withNoVideoReadyTheCountStaysZero() throws Exception {
        ShowImage viewer = openViewer("0");
        // Nothing is readied, so the stub's show() returns without any reward callback. Neither
        // the count nor the server changes, even after a completion broadcast.
        askReward(viewer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", count(viewer));
        assertEquals("0", DataBase.DB_Config.SELECT("DOWN_COUNT"));
        assertTrue(server.received("DOWN_COUNT").isEmpty());
    }

    @Test
    public void closeLeavesTheViewer() throws Exception {
        ShowImage viewer = openViewer("0");
        viewer.findViewById(R.id.btnClose).performClick();
        // Checked right after the click with no waiting, so the close button finishes the viewer
        // at once.
        assertTrue(viewer.isFinishing());
    }
}
