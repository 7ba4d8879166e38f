/*
 * Runs the splash screen: after the three runtime permissions are granted it shows an intro image,
 * asks the server for config, then for family and menu data, stores the menu in the local database
 * and reports device info. Every server reply comes back through one listener, receivePost, which
 * branches on the COMMAND field, so each request's follow-up step lives in that switch rather than
 * at the call site. Once the menu arrives, a first run asks about a home-screen shortcut and later
 * runs go straight to a 4000 ms timer that opens MainActivity. onPause removes the pending timer
 * and onResume posts it again when go_main_posted is set.
 */
package com.rendalin.redvelvet;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.rendalin.redvelvet.data.ConverterJSON;
import com.rendalin.redvelvet.data.DataBase.DB_Config;
import com.rendalin.redvelvet.data.DataBase.DB_Member;
import com.rendalin.redvelvet.data.DbOpenHelper;
import com.rendalin.redvelvet.data.DeviceInfoHandler;
import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.GetFile;
import com.rendalin.redvelvet.util.GetPost;
import com.rendalin.redvelvet.util.LogD;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Intro extends Activity {
    /**
     * Static reference set in onCreate so the listener and get_menu can pass this activity to
     * getPost as the context; being static, it keeps the activity referenced until the next
     * onCreate replaces it.
     */
    public static Context iContext;

    /**
     * The same instance must be used for posting and removing, so removeCallbacks in onPause finds
     * the runnables.
     */
    Handler handler = new Handler();
    // Set once go_main is posted, so onResume posts it again after onPause removed it.
    boolean go_main_posted = false;

    /**
     * Ends the intro: opens MainActivity and finishes this activity so Back does not return to the
     * splash screen.
     */
    Runnable go_main = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Sends the GET_FAMILY and GET_MENU requests, the same pair the CONFIG reply sends; onPause
     * removes it from the handler if it is pending.
     */
    Runnable get_menu = new Runnable() {
        @Override
        public void run() {
            try {
                JSONObject packet = new JSONObject();
                packet.put("GET_FAMILY","");
                // The listener is set before each request so its reply is routed to receivePost.
                getPost.setOnGetPostData(receivePost);
                getPost.getData(iContext,"GET_FAMILY", ResString.Host_URL,packet);
            } catch (JSONException e) { }

            try {
                JSONObject packet = new JSONObject();
                packet.put("GET_MENU","");
                getPost.setOnGetPostData(receivePost);
                getPost.getData(iContext,"GET_MENU", ResString.Host_URL,packet);
            } catch (JSONException e) { }
        }
    };

    /**
     * Built with this activity as context; the database is opened in init, and the GET_MENU branch
     * relies on that when it reads getMDB().
     */
    DbOpenHelper dbHelper = new DbOpenHelper(this);
    DB_Config db_config = null;
    /**
     * One GetPost is shared by every request, and each call site registers receivePost again
     * before sending.
     */
    GetPost getPost = new GetPost();

    /**
     * Expects a JSON object with string fields PROTOCOL, COMMAND, RESULT and BODY; if any is
     * missing or the text is not JSON, the catch only logs and the reply is dropped, so the chain
     * of requests stops there. Commands not matched by a case are ignored.
     */
    private GetPost.GetPostListener receivePost = new GetPost.GetPostListener() {
        @Override
        public void onGetPosts(String url, String posts) {
            try {
                JSONObject jsonObjects = new JSONObject(posts);
                String protocol = jsonObjects.getString("PROTOCOL");
                String command = jsonObjects.getString("COMMAND");
                String result = jsonObjects.getString("RESULT");
                String body = jsonObjects.getString("BODY");
                DB_Member db_member;
                JSONObject packet;
                // Example chain: init sends CONFIG, its reply here sends GET_FAMILY and GET_MENU,
                // and the GET_MENU reply sends MY_DEVICE and then shows either the shortcut dialog
                // or starts the timer.
                switch(command) {
                    case "CONFIG":
                        DB_Config.updateJSON_Data(body);
                        try {
                            packet = new JSONObject();
                            packet.put("GET_FAMILY","");
                            getPost.setOnGetPostData(receivePost);
                            getPost.getData(iContext,"GET_FAMILY", ResString.Host_URL,packet);
                        } catch (JSONException e) { }
                        try {
                            packet = new JSONObject();
                            packet.put("GET_MENU","");
                            getPost.setOnGetPostData(receivePost);
                            getPost.getData(iContext,"GET_MENU", ResString.Host_URL,packet);
                        } catch (JSONException e) { }
                        break;
                    case "GET_MENU":
                        // The parsed menu is kept in the static ResString.G_MENU and also inserted
                        // into the database opened in init.
                        ResString.G_MENU = (new ConverterJSON()).JSON2MENU(body);
                        // db
                        db_member = new DB_Member(dbHelper.getMDB());
                        db_member.INSERT(ResString.G_MENU);
                        // Send My Device Info
                        sendDeviceInfo();
                        // First or Upgrading
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Intro.this);
                        // isFirst is empty until makeShortcut sets it to done, so declining the
                        // shortcut leaves it empty.
                        String sCheck = pref.getString("isFirst","");
                        if(sCheck == "") { // 최초설치
                            askShortcut();
                        } else { // 업그레이딩
                            // MainActivity opens 4000 ms after the menu arrives. onPause cancels
                            // this if the screen is left first, and onResume posts it again.
                            go_main_posted = true;
                            handler.postDelayed(go_main, 4000);
                        }
                        break;
                    case "GET_FAMILY":
                        // Parsed with the activity context and kept in the static
                        // ResString.F_MENU; nothing else follows from this reply.
                        ResString.F_MENU = (new ConverterJSON()).JSON2FMENU(iContext,body);
                        break;
                    case "UPGRADE":
                        // The upgrade dialog only ends the activity, either by opening the store
                        // page or by finishing.
                        askUpgrade();
                        break;
                    case "MY_DEVICE":
                        new LogD("event",body);
                        break;
                }
            } catch (JSONException e) {
                // Logged under a fixed CONFIG label whichever command's reply failed to parse.
                new LogD("receive","CONFIG");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request is sent so the listener and get_menu have a context.
        iContext = this;
        setContentView(R.layout.imageview);
        // init runs only from the permission grant callback, so nothing is requested or shown
        // until permissions are granted.
        checkTedPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reposts with a fresh 4000 ms delay, so returning to the screen restarts the wait rather
        // than resuming it.
        if (go_main_posted) handler.postDelayed(go_main, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // remove RUN handler
        handler.removeCallbacks(go_main);
        handler.removeCallbacks(get_menu);
    }

    private void sendDeviceInfo() {
        // The device info is kept in the static ResString.jsonDevice and sent as the MY_DEVICE
        // packet; its reply is only logged in the listener.
        ResString.jsonDevice = (new DeviceInfoHandler()).getDeviceInfo(this);
        getPost.getData(this,"MY_DEVICE", ResString.Host_URL, ResString.jsonDevice);
        try {
            // Logs each key and value of the device packet; a key whose value cannot be read as a
            // string ends the loop.
            Iterator<?> temp = ResString.jsonDevice.keys();
            while (temp.hasNext()) {
                String key = temp.next().toString();
                new LogD(key,ResString.jsonDevice.getString(key));
            }
        } catch (JSONException e) { }
    }

    private void init() {
        // GET CONFIG
        JSONObject packet = new JSONObject();
        try {
            packet.put("CONFIG","");
        } catch (JSONException e) {  }
        getPost.setOnGetPostData(receivePost);
        getPost.getData(this,"CONFIG", ResString.Host_URL,packet);
        // DB
        dbHelper.open();
        db_config = new DB_Config(this, dbHelper.getMDB());

        String lastPicture="";
        // Picks the stored intro image for the current orientation; an empty DB_Config value falls
        // back to ResString, e.g. no saved INTRO_PORTRAIT in portrait gives
        // ResString.INTRO_PORTRAIT.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            lastPicture = DB_Config.SELECT("INTRO_LANDSCAPE");
            if(lastPicture.equals(""))
                lastPicture = ResString.INTRO_LANDSCAPE;
        } else {
            lastPicture = DB_Config.SELECT("INTRO_PORTRAIT");
            if(lastPicture.equals(""))
                lastPicture = ResString.INTRO_PORTRAIT;
        }
        ImageView imageView = findViewById(R.id.imageView);
        GetFile getFile = new GetFile();
        getFile.GetFile(this,lastPicture,imageView);
        // Close Hidden
        ImageButton btnClose = findViewById(R.id.btnClose);
        // The imageview layout also holds close, info and tag views; the intro hides all three so
        // only the image shows.
        btnClose.setVisibility(View.GONE);
        // Info Hidden
        TextView text = findViewById(R.id.textInfo);
        text.setVisibility(View.GONE);
        // tag text
        TextView txtTag = findViewById(R.id.textTag);
        txtTag.setVisibility(View.GONE);
}

    private void checkTedPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                init();
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // Shows the denied permissions briefly and closes the intro, so the app does not
                // go on without them.
                Toast.makeText(Intro.this, "no permissions\n"+deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        // onPermissionGranted runs init; if any of the three is denied, the denied callback gets
        // the list and the activity finishes.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_PHONE_STATE,Manifest.permission.GET_ACCOUNTS,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private void askUpgrade() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(ResString.STR_UPGRADE)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Builds a market: URI from this app's package name so the store opens its
                        // own page; either button finishes this activity and MainActivity is not
                        // opened from here.
                        intent.setData(Uri.parse("market://details?id="+getApplication().getPackageName()));
                        startActivity(intent);
                        finish();
                    }
                })
                // get close btn
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // AlertDialog 만들기
        AlertDialog alertDialog = alertDialogBuilder.create();
        // 다이얼로그 보여주기
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // Not cancelable, so Back or an outside tap cannot dismiss it; the user must pick one of
        // the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void askShortcut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(ResString.STR_Q_SHOTCUT)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both buttons set the flag and post go_main, so MainActivity opens 4000
                        // ms after either answer; only OK also adds the shortcut.
                        go_main_posted = true;
                        handler.postDelayed(go_main,4000);
                        makeShortcut();
                    }
                })
                // get close btn
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        go_main_posted = true;
                        handler.postDelayed(go_main,4000);
                        dialog.cancel();
                    }
                });
        // AlertDialog 만들기
        AlertDialog alertDialog = alertDialogBuilder.create();
        // 다이얼로그 보여주기
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // Not cancelable for the same reason: go_main is posted only from the buttons, so
        // dismissing without a choice would leave the intro waiting.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void makeShortcut(){
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut launches this class, so tapping it goes through the intro again, with
        // NEW_TASK and CLEAR_TOP set on the launch intent.
        shortcutIntent.setClassName(getApplicationContext(),getClass().getName());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
        Intent resIntent = new Intent();
        resIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        resIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        resIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // The duplicate extra set to false asks the launcher not to add a second copy of the
        // shortcut.
        resIntent.putExtra("duplicate", false);
        resIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // sendBroadcast returns nothing, so isFirst below is marked done whether or not a shortcut
        // appeared.
        sendBroadcast(resIntent);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor= pref.edit();
        editor.putString("isFirst","done");
        // commit writes synchronously, so the flag is stored before go_main, posted just before
        // this call, can run.
        editor.commit();
    }
}
