/*
 * Serializable holder that pairs a large-image URL string with a boolean Btn_Close flag.
 */
package com.rendalin.redvelvet.struct;

import java.io.Serializable;

public class BigURL implements Serializable{
    public String Big_Image;
    public boolean Btn_Close;
    public BigURL(){

    }
    public BigURL(String Big_Image, boolean Btn_Close) {
        this.Big_Image = Big_Image;
        this.Btn_Close = Btn_Close;
    }
}
