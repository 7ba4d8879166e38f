/*
 * Serializable menu entry with a title, a count and a sign string, which default to empty and
 * zero.
 */
package com.rendalin.redvelvet.struct;

import java.io.Serializable;

/*갤러리 메뉴*/
public class GalleryMenu implements Serializable {
    public String Title;
    public int Count;
    public String Sign;

    public GalleryMenu() {
        Title = "";
        Count = 0;
        Sign = "";
    }

    /**
     * A void method, not a constructor: it copies the three fields of g into this existing object.
     */
    public void GalleryMenu(GalleryMenu g) {
        this.Title = g.Title;
        this.Count = g.Count;
        this.Sign = g.Sign;
    }
}
