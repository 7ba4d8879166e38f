/*
 * Wraps Rv_ID, an enum of identifiers named after thumbnail, like, report, download, vote and
 * other actions.
 */
package com.rendalin.redvelvet.struct;

public class E_Num {
    public enum Rv_ID {
        DOWN_SUCESS,
        IMG_THUMB,
        BTN_LIKE,
        BTN_REPORT,
        BTN_DOWNLOAD,
        BTN_TAG,
        BTN_DROP,
        BTN_RESTORE,
        BTN_PHOTO_RESULT,
        BTN_FACE_RESULT,
        BTN_VOTE
    }
}
