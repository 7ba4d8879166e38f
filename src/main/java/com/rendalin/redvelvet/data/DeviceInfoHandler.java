/*
 * Builds a JSONObject that describes the device, keyed by the Head constants. getDeviceInfo first
 * reloads TOKEN and UUID from the config table into the static ResString fields. It then adds
 * telephony, Android ID, build and locale values, and copies the device ID into ResString and the
 * config table. Each telephony read has its own SecurityException catch, so a denied permission
 * loses only that one field. A JSONException stops the filling and returns the object built so
 * far.
 */
package com.rendalin.redvelvet.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rendalin.redvelvet.struct.Head;
import com.rendalin.redvelvet.struct.ResString;
import com.rendalin.redvelvet.util.LogD;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHandler {

    public DeviceInfoHandler() {
        super();
    }

    @SuppressLint("HardwareIds")
    public JSONObject getDeviceInfo(Context context) {
        JSONObject info = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        info = new JSONObject();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // UUID is read only inside this branch, so it is refreshed only when a token is
            // stored.
            if (DataBase.DB_Config.SELECT("TOKEN") != "" ){
                ResString.TOKEN = DataBase.DB_Config.SELECT("TOKEN");
                ResString.UUID =  DataBase.DB_Config.SELECT("UUID");
                new LogD("TOKEN","loaded");
            }
            info.put(Head.UUID, ResString.UUID);
            info.put(Head.TOKEN, ResString.TOKEN);
            try {
                // Adding an empty string turns a null result, or a missing TelephonyManager, into
                // the text "null" instead of leaving the key out.
                String Device_Id = "" + (telephonyManager != null ? telephonyManager.getDeviceId() : null);
                info.put(Head.DEVICE_ID, Device_Id);
                DataBase.DB_Config.UPDATE(Head.DEVICE_ID,Device_Id);
                ResString.DEVICE_ID = Device_Id;
            }catch (SecurityException e){
                // On a denied read the key name itself becomes the value, and neither the config
                // table nor ResString.DEVICE_ID is changed.
                info.put(Head.DEVICE_ID, Head.DEVICE_ID);
            }

            try {
                String LINE_NUMBER = "" + (telephonyManager != null ? telephonyManager.getLine1Number() : null);
                info.put(Head.LINE_NUMBER, LINE_NUMBER);
            }catch (SecurityException e){
                info.put(Head.LINE_NUMBER, "");
            }
            try {
                // Unlike the reads above, a null here is passed to put as it is, and
                // JSONObject.put with a null value removes the key.
                info.put(Head.NETWORK_ISO,  telephonyManager != null ?telephonyManager.getNetworkCountryIso() : null);
            }catch (SecurityException e){
                info.put(Head.NETWORK_ISO, "");
            }

            try {
                info.put(Head.SIM_ISO, telephonyManager != null ?telephonyManager.getSimCountryIso() : null);
            }catch (SecurityException e){
                info.put(Head.SIM_ISO, "");
            }
            // Starts from the earlier ResString value, so if the read below throws, that older ID
            // is written back unchanged.
            String ID = ResString.ANDROID_ID;
            try {
                ID = "" + Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                info.put(Head.ANDROID_ID, ID);
            }catch (SecurityException e){
                info.put(Head.ANDROID_ID, "");
            }
            ResString.ANDROID_ID = ID;
            // GOOGLE_ID is given the UUID value, not an account name.
            ResString.GOOGLE_ID = ResString.UUID;
            info.put(Head.GOOGLE_ID, ResString.GOOGLE_ID);
            info.put(Head.MODEL, Build.MODEL);
            info.put(Head.DISPLAY, Build.DISPLAY);
            info.put(Head.BUILD_ID, Build.ID);
            // Puts UUID a second time with the same value, which overwrites the first entry.
            info.put(Head.UUID, ResString.UUID);
            info.put(Head.RELEASE, Build.VERSION.RELEASE);
            info.put(Head.BRAND, Build.BRAND);
            info.put(Head.BUILD_DEVICE, Build.DEVICE);

            Locale locale = context.getResources().getConfiguration().locale;
            // getDisplayCountry gives a country name in the default locale's language, while
            // getCountry and getLanguage give codes such as "KR" and "ko".
            String DISPLAY_COUNTRY = locale.getDisplayCountry();
            String COUNTRY = locale.getCountry();
            String LANGUAGE = locale.getLanguage();
            info.put(Head.DISPLAY_COUNTRY, DISPLAY_COUNTRY);
            info.put(Head.COUNTRY, COUNTRY);
            info.put(Head.LANGUAGE, LANGUAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
    private String getGoogleId(Context context){
        // Returns the name of the first account whose type is com.google, or an empty string when
        // none matches.
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (account.type.equals("com.google")) {
                return account.name;
            }
        }
        return "";
    }
}//class
