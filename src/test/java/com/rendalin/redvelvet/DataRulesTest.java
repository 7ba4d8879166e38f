/*
 * Checks the data rules behind the screens, without driving the UI. A reply fed to Intro's private
 * receivePost listener is applied only when PROTOCOL, COMMAND, RESULT and BODY are all present.
 * The DataBase tables are used directly on a DbOpenHelper's database, covering config keys in any
 * case, posts kept once per IDX and trimmed by MAX_SAVE, and likes within a day.
 * ResString.setLang_String parses number keys and puts the team name into the first report reason.
 */
package com.rendalin.redvelvet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.data.DbOpenHelper;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.GetPost;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: the reply envelope, the tables and the settings. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest extends AppTestSupport {
    /**
     * DB_Config, DB_Post and DB_Post_Like are each constructed on this handle before their static
     * methods are called.
     */
    private SQLiteDatabase openDb() {
        DbOpenHelper helper = new DbOpenHelper(app);
        helper.open();
        return helper.getMDB();
    }

    static Post post(int idx) {
        Post post = new Post();
        post.IDX = String.valueOf(idx);
        post.TAG = "Irene";
        return post;
    }

    @Test
    public void aReplyMissingAnyEnvelopeFieldIsDropped() throws Exception {
        grantPermissions();
        Intro intro = launch();
        waitForMenus(); // the startup's own replies are in
        // Emptied after startup filled it, so only the replies sent below can add an entry.
        ResString.F_MENU = new ArrayList<>();
        Field field = Intro.class.getDeclaredField("receivePost");
        field.setAccessible(true);
        GetPost.GetPostListener listener = (GetPost.GetPostListener) field.get(intro);
        String family = "[{\"TITLE\":\"Twice\",\"COUNT\":0,\"SIGN\":\"com.rendalin.twice\"}]";

        // Each round drops one envelope field and the menu must stay empty. The complete reply
        // after the loop adds its single entry.
        for (String missing : new String[] {"PROTOCOL", "COMMAND", "RESULT", "BODY"}) {
            JSONObject reply = new JSONObject().put("PROTOCOL", "0.99").put("COMMAND", "GET_FAMILY")
                    .put("RESULT", "OK").put("BODY", family);
            reply.remove(missing);
            listener.onGetPosts("GET_FAMILY", reply.toString());
            assertTrue(missing, ResString.F_MENU.isEmpty());
        }
        listener.onGetPosts("GET_FAMILY", new JSONObject().put("PROTOCOL", "0.99").put("COMMAND", "GET_FAMILY")
                .put("RESULT", "OK").put("BODY", family).toString());
        assertEquals(1, ResString.F_MENU.size());
    }

    @Test
    public void configInsertsOnAnEmptyTableThenUpdatesAndFindsKeysInAnyCase() {
        new DataBase.DB_Config(app, openDb());
        // Keys arrive in varying case: team_name here, TEAM_NAME in the next batch.
        DataBase.DB_Config.updateJSON_Data("[{\"c_key\":\"team_name\",\"c_value\":\"Seulgi\"},{\"c_key\":\"AD_SHOW\",\"c_value\":\"3\"}]");
        // Both rows are inserted into the empty table, and AD_SHOW is also copied into ResString
        // as a number.
        assertEquals(2L, (long) DataBase.DB_Config.getCount());
        assertEquals("Seulgi", DataBase.DB_Config.SELECT("Team_Name"));
        assertEquals(3, ResString.AD_SHOW);

        DataBase.DB_Config.updateJSON_Data("[{\"c_key\":\"TEAM_NAME\",\"c_value\":\"Wendy\"},{\"c_key\":\"STR_GIF\",\"c_value\":\"gif\"}]");
        // TEAM_NAME matches the stored team_name and is updated in place, while STR_GIF is new, so
        // 2 + 1 = 3 rows.
        assertEquals(3L, (long) DataBase.DB_Config.getCount());
        assertEquals("Wendy", DataBase.DB_Config.SELECT("team_name"));
        assertEquals("3", DataBase.DB_Config.SELECT("ad_show"));
        // An unknown key yields an empty string.
        assertEquals("", DataBase.DB_Config.SELECT("NOT_THERE"));
    }

    @Test
    public void postsAreKeptOnceAndTrimmedPastMaxSave() {
        new DataBase.DB_Post(app, openDb());
        // Five inserts with MAX_SAVE 2 leave three rows: idx 2 is trimmed and the newest, 5,
        // stays.
        ResString.MAX_SAVE = 2;
        for (int idx = 1; idx <= 5; idx++) DataBase.DB_Post.INSERT(post(idx));
        assertEquals(3L, (long) DataBase.DB_Post.getCount());
        assertFalse(DataBase.DB_Post.CHECK_IDX(2));
        assertTrue(DataBase.DB_Post.CHECK_IDX(5));

        ResString.MAX_SAVE = 5000;
        // Inserting idx 5 again adds no row, so the count stays 3.
        DataBase.DB_Post.INSERT(post(5));
        assertEquals(3L, (long) DataBase.DB_Post.getCount());
    }

    @Test
    public void aLikeCountsOnlyWithinADay() {
        SQLiteDatabase db = openDb();
        new DataBase.DB_Post_Like(app, db);
        DataBase.DB_Post_Like.INSERT(post(7));
        assertTrue(DataBase.DB_Post_Like.CHECK_IDX_DAY(7));

        // Moves the like 25 hours back in SQLite local time. That is past the day CHECK_IDX_DAY
        // allows, while CHECK_IDX still finds the row.
        db.execSQL("UPDATE POST_LIKE SET reg_date = datetime('now', 'localtime', '-25 hours') WHERE post_idx = ?", new Object[] {7});
        assertFalse(DataBase.DB_Post_Like.CHECK_IDX_DAY(7));
        assertTrue(DataBase.DB_Post_Like.CHECK_IDX(7));

        // UPDATE_REGDATE brings the like back within the day, and DELETE_IDX removes the row
        // entirely.
        DataBase.DB_Post_Like.UPDATE_REGDATE(7);
        assertTrue(DataBase.DB_Post_Like.CHECK_IDX_DAY(7));
        DataBase.DB_Post_Like.DELETE_IDX(7);
        assertFalse(DataBase.DB_Post_Like.CHECK_IDX(7));
    }

    @Test
    public void numberKeysParseAndKeepTheOldValueOnBadText() {
        ResString.setLang_String("REQUEST_NUM", "7");
        // The DOWN_COUNT key sets DOWNLOAD_PHOTO.
        ResString.setLang_String("DOWN_COUNT", "3");
        assertEquals(7, ResString.REQUEST_NUM);
        assertEquals(3, ResString.DOWNLOAD_PHOTO);
        try {
            // Text that is not a number throws, and AD_SHOW keeps the 20 that startServer set.
            ResString.setLang_String("AD_SHOW", "many");
            fail();
        } catch (NumberFormatException expected) {
            assertEquals(20, ResString.AD_SHOW);
        }
    }

    @Test
    public void firstReportReasonTakesTheTeamNameSetBeforeIt() {
        // startServer does not reset STR_R_1, so it is saved and restored here.
        String reason = ResString.STR_R_1;
        try {
            ResString.setLang_String("TEAM_NAME", "Joy");
            // str_teamname in the text is replaced by the TEAM_NAME set just before, giving "Not
            // Joy", so the order of the two calls matters.
            ResString.setLang_String("STR_R_1", "Not str_teamname");
            assertEquals("Not Joy", ResString.STR_R_1);
        } finally {
            ResString.STR_R_1 = reason;
        }
    }
}
