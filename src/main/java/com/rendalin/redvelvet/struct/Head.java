/*
 * Holds string constants used as JSON keys, command names, database column names and language
 * keys, so that writers and readers spell them the same way. Most values equal the constant's own
 * name. The POST_, MENU_ and LANG_ groups and MENU_ALL map to different strings.
 */
package com.rendalin.redvelvet.struct;

public class Head {
    public static final String PROTOCOL         = "PROTOCOL";
    public static final String UPGRADE          = "UPGRADE";
    public static final String AD_SHOW          = "AD_SHOW";
    public static final String AD_BIGSHOW       = "AD_BIGSHOW";
    public static final String AD_DOWNLOAD      = "AD_DOWNLOAD";
    public static final String CONFIG           = "CONFIG";
    public static final String REQUEST_NUM      = "REQUEST_NUM";
    public static final String HAND_SHAKE       = "HAND_SHAKE";
    public static final String APP_VER          = "APP_VER";
    public static final String RESULT           = "RESULT";
    public static final String MY_DEVICE        = "MY_DEVICE";
    /**
     * DEVICE_ID through TOKEN, plus the three locale keys below, are the keys that getDeviceInfo
     * writes. DEVICE_ID is also the config-table key for the stored device ID, and it becomes the
     * value itself when reading the ID is denied.
     */
    public static final String DEVICE_ID        = "DEVICE_ID";
    public static final String LINE_NUMBER      = "LINE_NUMBER";
    public static final String NETWORK_ISO      = "NETWORK_ISO";
    public static final String SIM_ISO          = "SIM_ISO";
    public static final String ANDROID_ID       = "ANDROID_ID";
    public static final String GOOGLE_ID        = "GOOGLE_ID";
    public static final String MODEL            = "MODEL";
    public static final String DISPLAY          = "DISPLAY";
    public static final String BUILD_ID         = "BUILD_ID";
    public static final String RELEASE          = "RELEASE";
    public static final String BRAND            = "BRAND";
    public static final String BUILD_DEVICE     = "BUILD_DEVICE";
    /**
     * getDeviceInfo looks up the config-table entries "UUID" and "TOKEN" using the same strings,
     * but as literals.
     */
    public static final String UUID             = "UUID";
    public static final String TOKEN            = "TOKEN";

    public static final String DISPLAY_COUNTRY  = "DISPLAY_COUNTRY";
    public static final String COUNTRY          = "COUNTRY";
    public static final String LANGUAGE         = "LANGUAGE";
    public static final String COMMAND          = "COMMAND";
    public static final String BODY             = "BODY";
    public static final String CHECK_SUM        = "CHECK_SUM";
    public static final String GET_POST         = "GET_POST";
    public static final String GET_MENU         = "GET_MENU";
    public static final String GET_FAMILY       = "GET_FAMILY";
    public static final String LIKE_THIS        = "LIKE_THIS";
    public static final String REPORT           = "REPORT";
    public static final String DOWNLOAD         = "DOWNLOAD";
    public static final String REPORT_TAG       = "REPORT_TAG";
    public static final String DOWN_COUNT       = "DOWN_COUNT";
    public static final String COMM_TAG         = "COMM_TAG";
    public static final String COMM_FACE        = "COMM_FACE";
    public static final String COMM_DROP        = "COMM_DROP";
    public static final String TAG              = "TAG";
    public static final String PRIVACY          = "PRIVACY";
    public static final String INTRO_LANDSCAPE  = "INTRO_LANDSCAPE";
    public static final String INTRO_PORTRAIT   = "INTRO_PORTRAIT";
    /**
     * These values drop the MENU_ prefix, so MENU_TITLE is "TITLE", MENU_COUNT is "COUNT" and
     * MENU_SIGN is "SIGN".
     */
    public static final String MENU_TITLE       = "TITLE";
    public static final String MENU_COUNT       = "COUNT";
    public static final String MENU_SIGN        = "SIGN";


    /**
     * Lowercase values that match the column names of the POST and POST_LIKE tables created in
     * DbOpenHelper, written out exactly.
     */
    public static final String POST_IDX         = "post_idx";
    public static final String POST_CAPTION     = "post_caption";
    public static final String POST_TAG         = "tag";
    public static final String POST_WIDTH       = "image_width";
    public static final String POST_HEIGHT      = "image_height";
    public static final String POST_SIZE        = "file_size";
    public static final String POST_BIG         = "bigimg";
    public static final String POST_THUMB       = "thumbimg";
    /**
     * In both tables reg_date defaults to the local insert time.
     */
    public static final String REG_DATE         = "reg_date";
    /*언어 설정*/
    public static final String LANG_PRIVACY     = "STR_PRIVACY";

    public static final String LANG_QUIT        = "STR_QUIT";
    public static final String LANG_OK          = "STR_OK";
    public static final String LANG_NO          = "STR_NO";

    public static final String LANG_D_START     = "STR_D_START";
    public static final String LANG_D_END       = "STR_D_END";

    public static final String LANG_Q_SHOTCUT   = "STR_Q_SHOTCUT";
    public static final String LANG_SHOTCUT     = "STR_SHOTCUT";

    public static final String LANG_Q_QUIT      = "STR_Q_QUIT";
    public static final String LANG_DM          = "STR_D_MANAGER";
    public static final String LANG_UPGRADE     = "STR_UPGRADE";
    public static final String LANG_R_1     = "STR_R_1";
    public static final String LANG_R_2     = "STR_R_2";
    public static final String LANG_R_3      = "STR_R_3";
    public static final String LANG_R_4     = "STR_R_4";
    public static final String LANG_REWARD      = "STR_REWARD";
    public static final String LANG_REWARD_DONE     = "STR_REWARD_DONE";
    public static final String LANG_R_THANK     = "STR_R_THANK";
    public static final String LANG_REPORT     = "STR_REPORT";
    public static final String LANG_SETTING     = "STR_SETTING";
    public static final String LANG_TEAMNAME    = "TEAM_NAME";
    public static final String LANG_WELCOME    = "WELCOME";
    public static final String LANG_GIF    = "STR_GIF";
    /*메뉴 전체*/
    public static final String MENU_ALL = "전체보기";
}//static class
