/*
 * Serializable record for one gallery post. It holds ID, type and state strings, old, like and
 * cache flags, a caption, tags that StrFormat.setTag splits on commas, image URL strings, pixel
 * and byte sizes, a scale and a landscape integer.
 */
package com.rendalin.redvelvet.struct;

import java.io.Serializable;

public class Post implements Serializable {

    public String IDX;
    public String TYPE;
    public String STATE;

    public boolean OLD;
    public boolean LIKE;

    public String CAPTION;
    public String TAG;

    public String THUMB_URL;
    public String THUMB_CACHE;
    public String BIG_URL;
    public int WIDTH;
    public int HEIGHT;
    public int SIZE;
    public float SCALE;
    public int LAND_SCAPE;

    public boolean CACHE_ALIVE;

    /**
     * Every String starts non-null, so StrFormat.setTag can split TAG without a check, and SCALE
     * starts at 1.0.
     */
    public Post() {
        IDX = "";
        TYPE = "";
        STATE = "";
        OLD = false;
        LIKE = false;
        CAPTION = "";
        TAG = "";
        THUMB_URL = "";
        THUMB_CACHE = "";
        BIG_URL = "";
        WIDTH = 0;
        HEIGHT = 0;
        SIZE = 0;
        SCALE = 1.0f;
        LAND_SCAPE = 0;
        CACHE_ALIVE = false;
    }
    // 다른 Post의 값을 복사 (OLD 제외)
    public void Post(Post p) {
        this.IDX = p.IDX;
        this.TYPE = p.TYPE;
        this.STATE = p.STATE;
        this.LIKE = p.LIKE;
        this.CAPTION = p.CAPTION;
        this.TAG = p.TAG;
        this.THUMB_URL = p.THUMB_URL;
        this.THUMB_CACHE = p.THUMB_CACHE;
        this.BIG_URL = p.BIG_URL;
        this.WIDTH = p.WIDTH;
        this.HEIGHT = p.HEIGHT;
        this.SIZE = p.SIZE;
        this.SCALE = p.SCALE;
        this.LAND_SCAPE = p.LAND_SCAPE;
        this.CACHE_ALIVE = p.CACHE_ALIVE;
    }
}
