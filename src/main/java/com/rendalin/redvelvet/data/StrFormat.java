/*
 * Turns post fields and byte counts into display text: grouped numbers, a size label, hashtag
 * strings and readable file sizes.
 */
package com.rendalin.redvelvet.data;

import com.rendalin.redvelvet.struct.Post;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StrFormat {
    public StrFormat() {
    }
    public String setComma( int Val ){
        NumberFormat formatter = NumberFormat.getInstance();
        // Groups digits using the default locale, so 1920 becomes "1,920" in an English locale.
        return formatter.format(Val);
    }
    public String setSize(Post post ){
        return  (String.format("[%s X %s]",setComma(post.WIDTH), setComma(post.HEIGHT)));
    }
    public String setTag(Post post ){
        String Template = "";
        // Each comma-separated piece gets a # and two trailing spaces, so "a,b" gives "#a  #b  ",
        // and an empty TAG gives "#  ".
        String[] temp = (post.TAG).split(",");
        if (temp.length > 0) {
            for (String s : temp) {
                Template = Template +
                        String.format("#%s  ", s);
            }
        }
        return Template;
    }
    public static String getFileSize(long size) {
        if(size <= 0) return "0";

        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The exponent picks the unit. For 1536 it is the floor of about 1.06, which is 1, so the
        // result is "1.5 KB".
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    public static String getComma(long size) {
        if(size <= 0) return "0";
        return new DecimalFormat("#,##0.#").format(size);
    }
}
