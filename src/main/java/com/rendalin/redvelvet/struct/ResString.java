/*
 * Holds the app's shared settings and user-facing strings as mutable static fields, with English
 * defaults that setLang_String overwrites one key at a time. Other classes read these fields
 * directly: DialMember builds its checkboxes from G_MENU, and DialReport takes its four choices
 * from the STR_R_ strings. A value read before setLang_String runs keeps its default. Strings
 * built from other fields, such as WELCOME, are fixed when the class loads.
 */
package com.rendalin.redvelvet.struct;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResString {
    public static String PROTOCOL_VERSION = "0.99";
    public static String APP_VERSION = "0.99J";
    public static String LANGUAGE = "en";
    public static String UUID = "UUID";
    public static String TOKEN = "TOKEN";
    public static String DEVICE_ID = "ID";
    public static String ANDROID_ID = "ID";
    public static String GOOGLE_ID = "ID";
    public static JSONObject jsonDevice = new JSONObject();
    public static String Host_URL = "https://gallery.example/ajax/getForApp.php";

    public static String REQUEST_TAG = "전체보기";
    public static int REQUEST_NUM = 50;
    public static int REMOVE_SHOW = 2000;
    public static int MAX_SHOW = 5000;
    public static int MAX_SAVE = 5000;

    public static String TEAM_NAME = "redvelvet";
    public static String ENG_TEAM_NAME = "redvelvet";
    /**
     * Built once, at class load, from the default TEAM_NAME. Changing TEAM_NAME later does not
     * rebuild it; only the "WELCOME" key in setLang_String replaces it.
     */
    public static String WELCOME = "WelCome the " + TEAM_NAME + " Gallery";
    /**
     * DialMember uses each entry's position in this list as a checkbox id and later looks up Sign
     * by that index, so the list's order must stay the same while such a dialog is open.
     */
    public static ArrayList<GalleryMenu> G_MENU = new ArrayList<GalleryMenu>();
    public static ArrayList<GalleryMenu> F_MENU = new ArrayList<GalleryMenu>();

    public static boolean menu_flag = true;

    public static int DOWNLOAD_PHOTO = 0;
    public static String STR_DM = "Download Manager";
    public static String STR_D_START = "Begin download...";
    public static String STR_D_END = "Download finish...";
    public static String STR_GIF = "gif file is displayed in double size.";
    public static String STR_QUIT = "Quit this app";
    public static String STR_Q_QUIT = "Are you sure you want to quit?";
    public static String STR_SHOTCUT = "Shotcut";
    public static String STR_Q_SHOTCUT = "Would you like to create a shortcut on your desktop?";
    public static String STR_SETTING = "Setting";
    public static String STR_PRIVACY = "Privacy Statement";
    public static String STR_REPORT = "Report";
    public static String STR_R_THANK = "Thank you for reporting.";
    /**
     * The literal token str_teamname is swapped for TEAM_NAME only when setLang_String receives a
     * new value for this key; this default keeps the token as written.
     */
    public static String STR_R_1 = "It's not a picture of str_teamname";
    public static String STR_R_2 = "Name misclassified";
    public static String STR_R_3 = "Poor picture quality";
    public static String STR_R_4 = "Copyrighted Photo";
    public static String STR_UPGRADE = "The program has been upgraded.";

    // 애드몹에서
    public static String STR_REWARD = "firstly see the video and then you can download photo.";
    public static String STR_REWARD_DONE = "now you can download photo";

    public static String INTRO_PORTRAIT = "https://33.media.tumblr.com/edde50d5a247d5767d2ec3c3b894a50a/tumblr_nd5hdbr0M11ti7amqo1_1280.jpg";
    public static String INTRO_LANDSCAPE = "https://33.media.tumblr.com/12bfb0dbee79fda25e27be41287d081a/tumblr_o4dawdZdUT1ti7amqo2_1280.jpg";

    public static String Admob_ID = "ca-app-pub-0000000000000000~0000000000";
    public static String Reward_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String Banner_ID = "ca-app-pub-0000000000000000/0000000000";
    public static int Banner_Time = 30;
    public static int AD_DOWNLOAD = 10;
    public static int AD_SHOW = 20;
    public static int AD_BIGSHOW = 20;

    /**
     * Maps a key name to the field it overwrites, and ignores unknown keys. Two keys differ from
     * their field names: "STR_D_MANAGER" sets STR_DM and "DOWN_COUNT" sets DOWNLOAD_PHOTO. A null
     * key throws NullPointerException from the string switch.
     */
    public static void setLang_String(String lang, String str_lang)
    {
        switch (lang)
        {
            case "TEAM_NAME":   TEAM_NAME = str_lang;                   break;
            case "STR_GIF":     STR_GIF = str_lang;                     break;
            case "WELCOME":     WELCOME = str_lang;                     break;
            case "STR_QUIT":    STR_QUIT = str_lang;                    break;
            case "STR_Q_QUIT":  STR_Q_QUIT = str_lang;                  break;
            case "STR_SHOTCUT": STR_SHOTCUT = str_lang;                 break;
            case "STR_Q_SHOTCUT": STR_Q_SHOTCUT = str_lang;             break;
            case "STR_PRIVACY": STR_PRIVACY = str_lang;                 break;
            case "STR_REPORT":  STR_REPORT = str_lang;                  break;
            case "STR_R_THANK": STR_R_THANK = str_lang;                 break;
            // Uses TEAM_NAME as it stands at this call, so the "TEAM_NAME" key must arrive first.
            // For example, after TEAM_NAME is set to "X", the text "It's not a picture of
            // str_teamname" becomes "It's not a picture of X"; if this key comes earlier, the
            // default team name is used.
            case "STR_R_1":     STR_R_1 = str_lang.replace("str_teamname", TEAM_NAME);  break;
            case "STR_R_2":     STR_R_2 = str_lang;                     break;
            case "STR_R_3":     STR_R_3 = str_lang;                     break;
            case "STR_R_4":     STR_R_4 = str_lang;                     break;
            case "STR_UPGRADE": STR_UPGRADE = str_lang;                 break;
            case "STR_SETTING": STR_SETTING = str_lang;                 break;
            case "STR_D_MANAGER": STR_DM = str_lang;                    break;
            case "STR_D_START": STR_D_START = str_lang;                 break;
            case "STR_D_END":   STR_D_END = str_lang;                   break;
            case "STR_REWARD":          STR_REWARD = str_lang;          break;
            case "STR_REWARD_DONE":     STR_REWARD_DONE = str_lang;     break;
            // Integer.parseInt throws NumberFormatException for text that is not a plain integer,
            // such as "" or "10 ". The field then keeps its old value and the exception reaches
            // the caller.
            case "AD_DOWNLOAD": AD_DOWNLOAD = Integer.parseInt(str_lang);             break;
            case "AD_SHOW":     AD_SHOW = Integer.parseInt(str_lang);             break;
            case "AD_BIGSHOW": AD_BIGSHOW = Integer.parseInt(str_lang);             break;
            case "REQUEST_NUM": REQUEST_NUM = Integer.parseInt(str_lang);             break;
            case "DOWN_COUNT": DOWNLOAD_PHOTO = Integer.parseInt(str_lang);             break;

        }
    }
}
