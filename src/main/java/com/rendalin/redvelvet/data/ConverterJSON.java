/*
 * Turns JSON text from the server into app objects: a single JSONObject, a list of Post records,
 * or gallery menu lists. JSON2POST also marks each post by checking the POST and POST_LIKE tables
 * through DataBase, so those helpers must already hold an open database. Each parser catches
 * JSONException around the whole loop and returns whatever entries it had built before the first
 * bad one.
 */
package com.rendalin.redvelvet.data;

import android.content.Context;

import com.rendalin.redvelvet.struct.GalleryMenu;
import com.rendalin.redvelvet.struct.Post;
import com.rendalin.redvelvet.struct.ResString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConverterJSON {
    public ConverterJSON() {

    }

    /**
     * Returns null, not an empty object, when the text is not a valid JSON object, so callers must
     * check for null.
     */
    public JSONObject STR2JSON(String str) {
        JSONObject json =  null;

        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Expects a JSON array of post objects. Any missing required key throws, and the outer catch
     * stops the loop, so the list keeps only the entries before that one.
     */
    public ArrayList<Post> JSON2POST(String str) {
        ArrayList<Post> _list = new ArrayList<Post>();
        try {

            JSONArray json = new JSONArray(str);
            for(int i=0;i<json.length();i++){
                JSONObject jsonob = json.getJSONObject(i);

                String IDX = jsonob.getString(DataBase.DB_Post.POST_IDX);
                String CAPTION = jsonob.getString(DataBase.DB_Post.POST_CAPTION);
                int _W = jsonob.getInt(DataBase.DB_Post.POST_WIDTH);
                int _H = jsonob.getInt(DataBase.DB_Post.POST_HEIGHT);
                // A JSON null for the file size becomes 0. An absent key still throws from getInt.
                int _S = jsonob.isNull(DataBase.DB_Post.POST_SIZE) ? 0 : jsonob.getInt(DataBase.DB_Post.POST_SIZE);
                String _B = jsonob.getString(DataBase.DB_Post.POST_BIG);
                String _T = jsonob.getString(DataBase.DB_Post.POST_THUMB);
                String _TAG = jsonob.getString(DataBase.DB_Post.POST_TAG);

                Post post = new Post();
                post.IDX = IDX;
                post.TAG = _TAG;
                post.CAPTION = CAPTION;
                post.WIDTH = _W;
                post.HEIGHT = _H;
                post.SIZE = _S;
                post.THUMB_URL = _T;
                post.BIG_URL = _B;
                // OLD is true when the post is already in the POST table, and LIKE when it is in
                // POST_LIKE. A non-numeric IDX throws NumberFormatException, which the
                // JSONException catch does not stop.
                post.OLD = DataBase.DB_Post.CHECK_IDX(Integer.parseInt(IDX));
                post.LIKE = DataBase.DB_Post_Like.CHECK_IDX(Integer.parseInt(IDX));
                _list.add(post);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return _list;
    }

    /**
     * Copies TITLE, COUNT and SIGN from each array entry, keeping the server's order.
     */
    public ArrayList<GalleryMenu> JSON2MENU(String str) {
        ArrayList<GalleryMenu> _list = new ArrayList<GalleryMenu>();
        try {

            JSONArray json = new JSONArray(str);
            for(int i=0;i<json.length();i++){
                JSONObject jsonob = json.getJSONObject(i);

                String Title = jsonob.getString("TITLE");
                int Count = jsonob.getInt("COUNT");
                String Sign = jsonob.getString("SIGN");

                GalleryMenu menu = new GalleryMenu();
                menu.Title = Title;
                menu.Count = Count;
                menu.Sign = Sign;
                _list.add(menu);
            }


            // Two fixed entries go at the end, with the same string as title and sign and a count
            // of 0. They sit inside the try, so they are added only when the whole array parsed.
            GalleryMenu menu = new GalleryMenu();
            menu.Title = ResString.STR_PRIVACY;
            menu.Count = 0;
            menu.Sign = ResString.STR_PRIVACY;
            _list.add(menu);

            GalleryMenu menu2 = new GalleryMenu();
            menu2.Title = ResString.STR_DM;
            menu2.Count = 0;
            menu2.Sign = ResString.STR_DM;
            _list.add(menu2);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return _list;
    }

    /**
     * Builds the same menu list as JSON2MENU but without the two fixed entries.
     */
    public ArrayList<GalleryMenu> JSON2FMENU(Context con, String str) {
        ArrayList<GalleryMenu> _list = new ArrayList<GalleryMenu>();
        try {

            JSONArray json = new JSONArray(str);
            for(int i=0;i<json.length();i++){
                JSONObject jsonob = json.getJSONObject(i);

                String Title = jsonob.getString("TITLE");
                int Count = jsonob.getInt("COUNT");
                String Sign = jsonob.getString("SIGN");

                GalleryMenu menu = new GalleryMenu();
                menu.Title = Title;
                menu.Count = Count;
                menu.Sign = Sign;
                // Drops any entry whose SIGN equals this app's own package name, so the list shows
                // only other entries.
                if (!Sign.equals(con.getPackageName())) _list.add(menu);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return _list;
    }
}
