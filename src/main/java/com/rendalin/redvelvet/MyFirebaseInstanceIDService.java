/*
 * Handles a refreshed Firebase registration token. onTokenRefresh stores the token in
 * ResString.TOKEN and passes it to sendRegistrationToServer. That method saves the token and a
 * newly generated UUID to shared preferences and to the config table, then posts device info
 * carrying the token to Host_URL. The preferences and database writes finish before the network
 * call is made.
 */
package com.rendalin.redvelvet;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rendalin.redvelvet.data.DataBase;
import com.rendalin.redvelvet.data.DbOpenHelper;
import com.rendalin.redvelvet.data.DeviceInfoHandler;
import com.rendalin.redvelvet.struct.ResString;

import java.io.IOException;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Set before sending, so the rest of the app sees the new token even if the upload fails.
        ResString.TOKEN = refreshedToken;

        //calling the method store token and passing token
        sendRegistrationToServer(refreshedToken);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendRegistrationToServer(final String token) {

        /**
         * 무조건 처리해야할 사항 TOKEN 과 UUID 를 pref 에 저장필요
         * */
        String uuidStr = UUID.randomUUID().toString();

        // A fresh random UUID is made on each refresh, so the stored UUID changes whenever the
        // token does. Passing a null token to putString removes the TOKEN key.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("TOKEN", token);
        editor.putString("UUID", uuidStr);
        // commit writes synchronously, so both values are stored before the database and network
        // steps.
        editor.commit();

        DbOpenHelper dbHelper = new DbOpenHelper(this);     //데이터 베이스 클래스 생성
        dbHelper.open();    //디비 사용을 위해 열기

        DataBase.DB_Config db_config = new DataBase.DB_Config(this, dbHelper.getMDB());

        // A null or empty token leaves the database TOKEN row unchanged.
        if (token != null && !token.isEmpty())
            db_config.UPDATE("TOKEN", token);

        if (uuidStr != null && !uuidStr.isEmpty())
            db_config.UPDATE("UUID", uuidStr);

        /**
         *  서버에 접속하는 사용자 정보 갱신 작업
         * */
        DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler();
        // Device info is sent with the token added; if the put fails, the exception is printed and
        // the JSON goes out without it.
        JSONObject jsonDevice = deviceInfoHandler.getDeviceInfo(this);
        try {
            jsonDevice.put("TOKEN", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient client = new OkHttpClient();
        // The whole JSON is sent as a string in one form field named FirebaseInstanceId.
        FormBody formBody = new FormBody.Builder()
                .add("FirebaseInstanceId", jsonDevice.toString())
                .build();
        Request request = new Request.Builder()
                .url(ResString.Host_URL)
                .post(formBody)
                .build();

        try {
            // execute blocks until the reply arrives, and the response is closed unread; an
            // IOException is only printed, and nothing retries the upload.
            client.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
