/*
 * Groups the app's SQLite tables as static nested helper classes: a config key-value table
 * mirrored into ResString, device info, a gallery member list, a capped history of seen posts, and
 * liked posts. Each helper keeps its SQLiteDatabase, and some keep a Context, in private static
 * fields that its constructors set. A helper must be constructed once with the database before its
 * static methods are called, and all callers then share that handle. Each _CREATE string holds the
 * table's schema for whoever builds the database.
 */
package com.rendalin.redvelvet.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.rendalin.redvelvet.struct.GalleryMenu;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBase {
    /**
     * Holds only the BASE table name, its column names and its schema. It has no query methods.
     */
    public static final class DB_Base {
        public static final String _TABLENAME = "BASE";

        public static final String TOKEN = "TOKEN";
        public static final String UUID = "UUID";

        public static final String _CREATE =
                "CREATE TABLE "+ _TABLENAME+ "(" +
                        "idx integer PRIMARY KEY AUTOINCREMENT, " +
                        TOKEN + " VARCHAR NOT NULL , " +
                        UUID + " VARCHAR NOT NULL" +
                        ");" +
                        "CREATE INDEX "+_TABLENAME+"_id_idx ON "+_TABLENAME+"("+TOKEN+");";
    }

    /**
     * CONFIG stores key-value pairs with keys in upper case. Every successful write also pushes
     * the pair into ResString through setLang_String.
     */
    public static final class DB_Config {
        public static final String _TABLENAME = "CONFIG";

        public static final String COL_1 = "C_KEY";
        public static final String COL_2 = "C_VALUE";

        /**
         * The field is static, so each constructor call replaces the Context and database seen by
         * every static method in this class.
         */
        private static Context con = null;
        public DB_Config(Context con) {
            this.con = con;
        }

        private static SQLiteDatabase mDB = null;
        public DB_Config(SQLiteDatabase mDB) {
            this.mDB = mDB;
        }

        public DB_Config(Context con, SQLiteDatabase mDB) {
            this.con = con;
            this.mDB = mDB;
        }

        public static final String _CREATE =
                "CREATE TABLE "+ _TABLENAME+ "(" +
                        "idx integer PRIMARY KEY AUTOINCREMENT, " +
                        "`" + COL_1 + "` VARCHAR NOT NULL , " +
                        COL_2 + " VARCHAR NOT NULL" +
                        ");";

        /**
         * Row count of CONFIG. getJSON_Data and updateJSON_Data use it to tell a first fill from
         * an update.
         */
        public static Long getCount() {

            return DatabaseUtils.queryNumEntries(mDB, _TABLENAME);
        }

        /**
         * Expects an array of objects with lowercase keys c_key and c_value, and writes all rows
         * in one multi-row INSERT.
         */
        public static void INSERT(String str){

            String _query = "";
            _query = "INSERT INTO "+_TABLENAME+" ("+"idx"+", "+COL_1+", "+COL_2+") VALUES";

            try {

                JSONArray json = new JSONArray(str);
                for(int i=0;i<json.length();i++){

                    // Places a comma between row tuples, so two entries give "VALUES
                    // (null,'A','x'), (null,'B','y')".
                    if(i > 0) _query += ",";

                    JSONObject jsonob = json.getJSONObject(i);

                    // JSON keys are read in lower case, but the stored key is upper case so that
                    // SELECT's upper-case lookup finds it.
                    String key = jsonob.getString(COL_1.toLowerCase()).toUpperCase();
                    String value = jsonob.getString(COL_2.toLowerCase());

                    ResString.setLang_String(key, value);
                    _query += " (null,"+DatabaseUtils.sqlEscapeString(key)+", "+DatabaseUtils.sqlEscapeString(value)+")";

                }

                // Runs only after the loop ends. A JSONException skips it, so a bad entry means no
                // rows are written, though earlier pairs were already pushed into ResString.
                mDB.execSQL(_query);

            } catch (JSONException e) {

            }
        }


        /**
         * Returns the C_VALUE for a key, or "" when the key is empty or has no row. Because the
         * lookup key is upper-cased, "lang" and "LANG" find the same row.
         */
        public static String SELECT(String key) {
            Cursor cur = null;
            String result = "";

            if (!key.equals("")) {

                String query = "SELECT * FROM " + _TABLENAME + " WHERE " + COL_1 + " = ?";

                cur = mDB.rawQuery(query, new String[] { key.toUpperCase() });

                if (cur == null || cur.getCount() == 0) result = "";
                else {
                    cur.moveToFirst();
                    result = cur.getString(cur.getColumnIndex(COL_2));
                }
                if (cur != null) cur.close();
            } else {
                result = "";
            }

            return result;
        }

        /**
         * Upsert for one key. Null key or value does nothing.
         */
        public static void UPDATE(String key, String value){

            if (key == null || value == null) return;

            String query = "";
            Object[] args;

            // Inserts when SELECT finds no value for the key, otherwise updates the existing row.
            if (SELECT(key) == "") {
                query = "INSERT INTO "+_TABLENAME+" ( "+COL_1+", "+COL_2+" ) VALUES (?, ?)";
                args = new Object[] { key.toUpperCase(), value };
            } else {
                query = "UPDATE "+_TABLENAME+" SET "+COL_2+"= ?  WHERE "+COL_1+" = ?";
                args = new Object[] { value, key.toUpperCase() };
            }

            try {
                mDB.execSQL(query, args);
                // ResString is updated only after execSQL succeeds. A failed statement is
                // swallowed and leaves ResString unchanged.
                ResString.setLang_String(key, value);
            } catch (Exception e) {
            }
        }

        /**
         * Returns all CONFIG rows as a JSONObject mapping C_KEY to C_VALUE. It returns an empty
         * object when the table is empty or the query fails.
         */
        public static JSONObject getJSON_Data() {

            JSONObject result = null;
            Cursor cur = null;

            result = new JSONObject();

            try {
                if (getCount() > 0) {

                    String _query = SELECT();

                    cur = mDB.rawQuery(_query, null);

                    try {

                        while (cur.moveToNext())
                        {
                            String _name = cur.getString(cur.getColumnIndex(COL_1));
                            String _value = cur.getString(cur.getColumnIndex(COL_2));

                            result.put(_name, _value);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {

            } finally {
                if (cur != null) cur.close();
            }

            return result;
        }

        /**
         * Applies an array of c_key/c_value objects. The returned value is always null.
         */
        public static JSONObject updateJSON_Data(String str) {

            JSONObject result = null;

            try {

                // When the table has rows, each pair is upserted separately. When it is empty, the
                // whole array goes to the bulk INSERT.
                if (getCount() > 0) {

                    try {

                        JSONArray json = new JSONArray(str);
                        for(int i=0;i<json.length();i++){

                            JSONObject jsonob = json.getJSONObject(i);

                            String key = jsonob.getString(COL_1.toLowerCase()).toUpperCase();
                            String value = jsonob.getString(COL_2.toLowerCase());

                            UPDATE(key, value);
                            ResString.setLang_String(key, value);
                        }

                    } catch (JSONException e) {

                    }

                } else {

                    INSERT(str);
                }

            } catch (Exception e) {

                // Needs the Context from a constructor. If con is still null, this Toast call
                // fails inside the catch.
                Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
            }

            return result;
        }


        /**
         * Builds the full-table query string. It does not run it.
         */
        public static String SELECT() {

            String result = "";
            result = "SELECT * FROM "+_TABLENAME+";";

            return result;
        }

    }

    /**
     * DEVICE stores device info as key-value rows. It is filled once, on the first read, from
     * DeviceInfoHandler.
     */
    public static final class DB_Device {
        public static final String _TABLENAME = "DEVICE";

        static final String COL_1 = "KEY";
        static final String COL_2 = "VALUE";

        /**
         * The Context is kept in a static field so getJSON_Data can pass it to DeviceInfoHandler.
         */
        @SuppressLint("StaticFieldLeak")
        private static Context con = null;
        public DB_Device(Context con) {
            this.con = con;
        }

        private static SQLiteDatabase mDB = null;
        public DB_Device(SQLiteDatabase mDB) {
            this.mDB = mDB;
        }

        public DB_Device(Context con, SQLiteDatabase mDB) {
            this.con = con;
            this.mDB = mDB;
        }

        public static final String _CREATE =
                "CREATE TABLE "+ _TABLENAME+ "(" +
                        "idx integer PRIMARY KEY AUTOINCREMENT, " +
                        COL_1 + " VARCHAR NOT NULL , " +
                        COL_2 + " VARCHAR NOT NULL" +
                        ");";

        public static Long getCount() {

            return DatabaseUtils.queryNumEntries(mDB, _TABLENAME);
        }

        /**
         * Only builds and returns a multi-row INSERT statement for every key of obj, ending in
         * ";". The caller must execute it. A JSONException ends the loop early and leaves the
         * query with only the rows built so far.
         */
        public static String INSERT(JSONObject obj){

            String _query = "";
            _query = "INSERT INTO "+_TABLENAME+" ("+"idx"+", "+COL_1+", "+COL_2+") VALUES";

            try {

                Iterator<String> iter = obj.keys();

                for(int i=0; iter.hasNext(); i++){

                    String key = iter.next();

                    // Places commas between tuples after the first key, so keys a and b give "
                    // (null,'a','1'), (null,'b','2');".
                    if(i > 0) _query += ",";

                    _query += " (null,"+DatabaseUtils.sqlEscapeString(key)+", "+DatabaseUtils.sqlEscapeString(obj.getString(key))+")";

                }

            } catch (JSONException e) {

            }

            _query += ";";

            return _query;
        }


        /**
         * Returns the stored device rows as a key-value JSONObject. On an empty table it fetches
         * fresh device info, stores it and returns it, so only the first call writes.
         */
        public static JSONObject getJSON_Data() {

            JSONObject result = new JSONObject();
            Cursor cur = null;

            try {
                if (getCount() > 0) {

                    String _query = SELECT();

                    cur = mDB.rawQuery(_query, null);

                    try {

                        while (cur.moveToNext())
                        {
                            String _name = cur.getString(cur.getColumnIndex(COL_1));
                            String _value = cur.getString(cur.getColumnIndex(COL_2));

                            result.put(_name, _value);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    cur.close();

                } else {

                    // Needs con to be set. The info object is stored and also returned as the
                    // result.
                    result = new DeviceInfoHandler().getDeviceInfo(con);

                    String _query = INSERT(result);
                    mDB.execSQL(_query);
                }

            } catch (Exception e) {
                // Errors are only logged. The result may then be empty or partly filled.
                Log.d("ERROR", e.toString());
            }

            return result;
        }


        public static String SELECT() {

            String result = "";
            result = "SELECT * FROM "+_TABLENAME+";";

            return result;
        }
    }

    /**
     * MEMBER holds the gallery menu list in the order it was saved.
     */
    public static final class DB_Member {
        public static final String _TABLENAME = "MEMBER";

        private static SQLiteDatabase mDB = null;
        public DB_Member(SQLiteDatabase mDB) {
            this.mDB = mDB;
        }

        public static final String _CREATE =
                "CREATE TABLE "+ _TABLENAME+ "(" +
                        "idx integer PRIMARY KEY AUTOINCREMENT, " +
                        "m_name VARCHAR NOT NULL, " +
                        "m_count INTEGER NOT NULL, " +
                        "m_sign VARCHAR NOT NULL" +
                        ");" +
                        "CREATE INDEX "+_TABLENAME+"_m_name ON "+ _TABLENAME + "(m_name);";

        /**
         * Replaces the whole table: it deletes all rows first, then inserts each menu entry in
         * list order. An empty list leaves the table empty.
         */
        public static void INSERT(ArrayList<GalleryMenu> list) throws JSONException {

            String SQL = "";
            String TB = _TABLENAME;

            mDB.execSQL("DELETE FROM " + _TABLENAME);

            for (GalleryMenu m : list) {
                // Count is put into the SQL as a number, while Title and Sign are bound as
                // arguments. A null Title or Sign is stored as the text "null" through
                // String.valueOf.
                SQL = "INSERT INTO "+TB+" ( m_name, m_count, m_sign ) VALUES (?, "+String.valueOf(m.Count)+", ?)";
                mDB.execSQL(SQL, new Object[] { String.valueOf(m.Title), String.valueOf(m.Sign) });
            }
        }

        /**
         * Reads every row ordered by the autoincrement idx, so the list comes back in the order
         * INSERT wrote it.
         */
        public static ArrayList<GalleryMenu> getMember(){
            ArrayList<GalleryMenu> list = new ArrayList<>();

            String[] columns = new String[] { "m_name", "m_count", "m_sign" };
            Cursor c = mDB.query(_TABLENAME, columns, null, null, null, null, "idx", null);

            while(c.moveToNext()) {
                GalleryMenu member = new GalleryMenu();
                member.Title = c.getString(c.getColumnIndex(columns[0]));
                member.Count = c.getInt(c.getColumnIndex(columns[1]));
                member.Sign = c.getString(c.getColumnIndex(columns[2]));
                list.add(member);
            }
            c.close();

            return list;
        }

    }

    /**
     * POST records posts already shown. JSON2POST uses CHECK_IDX to mark them as old, and INSERT
     * trims the table to about ResString.MAX_SAVE rows.
     */
    public static class DB_Post  {
        public static final String _TABLENAME = "POST";

        static final String POST_IDX = "post_idx";
        static final String POST_CAPTION = "post_caption";
        static final String POST_TAG = "tag";
        static final String POST_WIDTH = "image_width";
        static final String POST_HEIGHT = "image_height";
        static final String POST_SIZE = "file_size";
        static final String POST_BIG = "bigimg";
        static final String POST_THUMB = "thumbimg";
        static final String REG_DATE = "reg_date";

        private static Context con = null;
        public DB_Post(Context con) {
            this.con = con;
        }

        private static SQLiteDatabase mDB = null;
        public DB_Post(SQLiteDatabase mDB) {
            this.mDB = mDB;
        }

        public DB_Post(Context con, SQLiteDatabase mDB) {
            this.con = con;
            this.mDB = mDB;
        }

        public static final String _CREATE =
                "CREATE TABLE "+ _TABLENAME+ "(" +
                        "idx integer PRIMARY KEY AUTOINCREMENT, " +
                        POST_IDX + " INTEGER NOT NULL , " +
                        POST_CAPTION + " VARCHAR not null , " +
                        POST_TAG + " VARCHAR not null , " +
                        POST_WIDTH + " INTEGER NOT NULL , " +
                        POST_HEIGHT + " INTEGER NOT NULL , " +
                        POST_SIZE + " INTEGER NOT NULL , " +
                        POST_BIG + " VARCHAR not null , " +
                        POST_THUMB + " VARCHAR not null , " +
                        REG_DATE + " DATE DEFAULT (datetime('now','localtime'))" +
                        "NULL" +
                        ") ; CREATE INDEX "+_TABLENAME+"_"+POST_TAG+"_idx ON "+_TABLENAME+"("+POST_TAG+");";

        public static Long getCount() {
            return DatabaseUtils.queryNumEntries(mDB, _TABLENAME);
        }

        /**
         * Trims the oldest rows first, then adds the post unless its post_idx is already stored.
         * data.IDX must be numeric, or parseInt throws.
         */
        public static void INSERT(Post data) {
            int post_idx = Integer.parseInt(data.IDX);
            String post_cap = data.CAPTION;
            String post_tag = data.TAG;
            int width = data.WIDTH;
            int height = data.HEIGHT;
            int size = data.SIZE;
            String big = data.BIG_URL;
            String th = data.THUMB_URL;

            String query = "";

            // Keep only the newest MAX_SAVE rows
            if (DataBase.DB_Post.getCount().intValue() > ResString.MAX_SAVE) {

                // Deletes the lowest-idx rows beyond MAX_SAVE. For example, with MAX_SAVE 100 and
                // 105 rows, the 5 oldest are removed, and the insert below then brings the count
                // to 101.
                query = "DELETE FROM POST WHERE idx in (SELECT idx FROM "+_TABLENAME+" order by idx LIMIT 0, "+  String.valueOf(DataBase.DB_Post.getCount().intValue() - ResString.MAX_SAVE) + ")" ;
                mDB.execSQL(query);
            }

            // Skips posts already stored, so each post_idx appears at most once.
            if (!CHECK_IDX(post_idx)) {
                // VALUES is positional, so the order must match the columns in _CREATE. Null lets
                // idx autoincrement, and reg_date is set to local now.
                query = "" +
                        "INSERT INTO "+ _TABLENAME +" " +
                        "VALUES " +
                        "(null," +
                        ""+String.valueOf(post_idx)+"," +
                        "?," +
                        "?," +
                        ""+String.valueOf(width)+"," +
                        ""+String.valueOf(height)+"," +
                        ""+String.valueOf(size)+"," +
                        "?," +
                        "?," +
                        " datetime('now','localtime') " +
                        ")";

                mDB.execSQL(query, new Object[] { String.valueOf(post_cap), String.valueOf(post_tag), String.valueOf(big), String.valueOf(th) });
            }
        }

        /**
         * Adds key[0] as a raw WHERE clause. With no argument it selects the whole table.
         */
        public static String SELECT_QUERY(String... key) {
            String query="";

            if (key.length>0) query = "SELECT * FROM "+_TABLENAME+" WHERE "+key[0];
            else query = "SELECT * FROM "+_TABLENAME;

            return query;
        }

        /**
         * Returns up to num[0] random rows, or ResString.REQUEST_NUM when no argument is given. An
         * empty table gives an empty list.
         */
        public static ArrayList<Post> SELECT(int... num) {

            int _NUM = ResString.REQUEST_NUM;
            if (num.length == 0) _NUM = ResString.REQUEST_NUM;
            else _NUM = num[0];

            ArrayList<Post> p_list = new ArrayList<Post>();

            if (getCount() > 0) {

                Cursor cur = null;
                // Orders by RANDOM() with the limit, so each call picks a different sample.
                cur = mDB.query(_TABLENAME, null, null, null, null, null, "RANDOM()", String.valueOf(_NUM));

                while (cur.moveToNext()) {
                    Post data = new Post();

                    try {

                        data.IDX = cur.getString(cur.getColumnIndex(DataBase.DB_Post.POST_IDX));
                        data.CAPTION = cur.getString(cur.getColumnIndex(DataBase.DB_Post.POST_CAPTION));
                        data.TAG = cur.getString(cur.getColumnIndex(DataBase.DB_Post.POST_TAG));
                        data.WIDTH = cur.getInt(cur.getColumnIndex(DataBase.DB_Post.POST_WIDTH));
                        data.HEIGHT = cur.getInt(cur.getColumnIndex(DataBase.DB_Post.POST_HEIGHT));
                        data.SIZE = cur.getInt(cur.getColumnIndex(DataBase.DB_Post.POST_SIZE));
                        data.BIG_URL = cur.getString(cur.getColumnIndex(DataBase.DB_Post.POST_BIG));
                        data.THUMB_URL = cur.getString(cur.getColumnIndex(DataBase.DB_Post.POST_THUMB));

                    } catch (Exception ex) {
                    }

                    // A post is added even if a column read failed, and the fields not read keep
                    // their default values.
                    p_list.add(data);
                }
                cur.close();
            }

            return p_list;
        }


        /**
         * True when any row has this post_idx. A failed query leaves count at 0 and returns false.
         */
        public static boolean CHECK_IDX(int idx) {
            boolean result = true;

            long count=0;

            try {
                String where = POST_IDX + " = '" + String.valueOf(idx) + "'";
                count =  DatabaseUtils.queryNumEntries(mDB, _TABLENAME, where);
            } catch (Exception ex) {
            }

            if(count <= 0) result = false;
            return result;
        }
    }

    /**
     * POST_LIKE has the same columns as POST and holds the posts the user liked. JSON2POST uses
     * CHECK_IDX for the LIKE flag.
     */
    public static final class DB_Post_Like  {
        public static final String _TABLENAME = "POST_LIKE";

        static final String POST_IDX = "post_idx";
        static final String POST_CAPTION = "post_caption";
        static final String POST_TAG = "tag";
        static final String POST_WIDTH = "image_width";
        static final String POST_HEIGHT = "image_height";
        static final String POST_SIZE = "file_size";
        static final String POST_BIG = "bigimg";
        static final String POST_THUMB = "thumbimg";
        static final String REG_DATE = "reg_date";

        private static Context con = null;
        public DB_Post_Like(Context con) {
            this.con = con;
        }

        private static SQLiteDatabase mDB = null;
        public DB_Post_Like(SQLiteDatabase mDB) {
            this.mDB = mDB;
        }

        public DB_Post_Like(Context con, SQLiteDatabase mDB) {
            this.con = con;
            this.mDB = mDB;
        }

        public static final String _CREATE =
                "CREATE TABLE "+ _TABLENAME+ "(" +
                        "idx integer PRIMARY KEY AUTOINCREMENT, " +
                        POST_IDX + " INTEGER NOT NULL , " +
                        POST_CAPTION + " VARCHAR not null , " +
                        POST_TAG + " VARCHAR not null , " +
                        POST_WIDTH + " INTEGER NOT NULL , " +
                        POST_HEIGHT + " INTEGER NOT NULL , " +
                        POST_SIZE + " INTEGER NOT NULL , " +
                        POST_BIG + " VARCHAR not null , " +
                        POST_THUMB + " VARCHAR not null , " +
                        REG_DATE + " DATE DEFAULT (datetime('now','localtime'))" +
                        "NULL" +
                        ") ; CREATE INDEX "+_TABLENAME+"_"+POST_TAG+"_idx ON "+_TABLENAME+"("+POST_TAG+");";

        public static Long getCount() {
            return DatabaseUtils.queryNumEntries(mDB, _TABLENAME);
        }

        public static void INSERT(Post data) {
            int post_idx = Integer.parseInt(data.IDX);
            String post_cap = data.CAPTION;
            String post_tag = data.TAG;
            int width = data.WIDTH;
            int height = data.HEIGHT;
            int size = data.SIZE;
            String big = data.BIG_URL;
            String th = data.THUMB_URL;

            String query = "";

            // The trim query is built but never executed
            if (DB_Post_Like.getCount() > ResString.MAX_SAVE) {

                query = "DELETE POST_LIKE LIMIT 0, "+  (DB_Post_Like.getCount().intValue() - ResString.MAX_SAVE);
            }

            // Adds the like only when this post_idx is not stored yet. Values go in by column
            // position, as in DB_Post.INSERT.
            if (!CHECK_IDX(post_idx)) {
                query = "" +
                        "INSERT INTO "+ _TABLENAME +" " +
                        "VALUES " +
                        "(null," +
                        ""+String.valueOf(post_idx)+"," +
                        "?," +
                        "?," +
                        ""+String.valueOf(width)+"," +
                        ""+String.valueOf(height)+"," +
                        ""+String.valueOf(size)+"," +
                        "?," +
                        "?," +
                        " datetime('now','localtime') " +
                        ")";

                mDB.execSQL(query, new Object[] { String.valueOf(post_cap), String.valueOf(post_tag), String.valueOf(big), String.valueOf(th) });
            }
        }

        public static String SELECT_QUERY(String... key) {
            String query="";

            if (key.length>0) query = "SELECT * FROM "+_TABLENAME+" WHERE "+key[0];
            else query = "SELECT * FROM "+_TABLENAME;

            return query;
        }

        /**
         * Random sample of liked posts, limited in the same way as DB_Post.SELECT.
         */
        public static ArrayList<Post> SELECT(int... num) {

            int _NUM = ResString.REQUEST_NUM;
            if (num.length == 0) _NUM = ResString.REQUEST_NUM;
            else _NUM = num[0];

            ArrayList<Post> p_list = new ArrayList<Post>();

            if (getCount() > 0) {

                Cursor cur = null;
                cur = mDB.query(_TABLENAME, null, null, null, null, null, "RANDOM()", String.valueOf(_NUM));

                while (cur.moveToNext()) {
                    Post data = new Post();

                    try {

                        data.IDX = cur.getString(cur.getColumnIndex(POST_IDX));
                        data.CAPTION = cur.getString(cur.getColumnIndex(POST_CAPTION));
                        data.TAG = cur.getString(cur.getColumnIndex(POST_TAG));
                        data.WIDTH = cur.getInt(cur.getColumnIndex(POST_WIDTH));
                        data.HEIGHT = cur.getInt(cur.getColumnIndex(POST_HEIGHT));
                        data.SIZE = cur.getInt(cur.getColumnIndex(POST_SIZE));

                        data.BIG_URL = cur.getString(cur.getColumnIndex(POST_BIG));
                        data.THUMB_URL = cur.getString(cur.getColumnIndex(POST_THUMB));

                    } catch (Exception ex) {
                    }

                    p_list.add(data);
                }
                cur.close();
            }

            return p_list;
        }


        /**
         * True when the post is liked. A query error counts as not liked.
         */
        public static boolean CHECK_IDX(int idx) {
            boolean result = false;

            long count=0;

            try {
                String where = POST_IDX + " = '" + String.valueOf(idx) + "'";
                count =  DatabaseUtils.queryNumEntries(mDB, _TABLENAME, where);
            } catch (Exception ex) {
            }

            if(count > 0) result = true;

            return result;
        }

        // True if the post was liked within the last day
        public static boolean CHECK_IDX_DAY(int idx) {
            boolean result = false;

            long count=0;

            try {
                String where = POST_IDX + " = '" + String.valueOf(idx) + "' AND "+REG_DATE+" > datetime('now', 'localtime', '-1 day')";
                count =  DatabaseUtils.queryNumEntries(mDB, _TABLENAME, where);
            } catch (Exception ex) {
            }

            if(count > 0) result = true;

            return result;
        }

        /**
         * Removes every row with this post_idx, which is how a like is taken back.
         */
        public static void DELETE_IDX(int idx) {
            String query = "DELETE FROM "+ _TABLENAME + " WHERE "+POST_IDX+" = "+String.valueOf(idx);
            mDB.execSQL(query);
        }

        /**
         * Resets reg_date to now for the post, so CHECK_IDX_DAY returns true for it for the next
         * day.
         */
        public static void UPDATE_REGDATE(int idx) {
            String query = "UPDATE "+ _TABLENAME + " SET "+REG_DATE+" = datetime('now', 'localtime') WHERE "+POST_IDX+" = "+String.valueOf(idx);
            mDB.execSQL(query);
        }
    }
}
