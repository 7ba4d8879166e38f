/*
 * Checks whether any app with a home-screen launcher activity has a package name that begins with
 * the given prefix.
 */
package com.rendalin.redvelvet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GetPackageList {
    public GetPackageList() {

    }

    /**
     * Returns false when no launcher activity matches or when the lookup throws.
     */
    public boolean getPackageList(Context mContext, String packageName) {

        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);


        // 런처에 표시되는 액티비티 목록
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);

        try {
            for (int i = 0; i < infos.size(); i++) {

                // This is a prefix test, so "com.foo" also matches a package named "com.foobar".
                if (infos.get(i).activityInfo.packageName.startsWith(packageName)) {
                    return true;
                }
            }

            return false;

        } catch (Exception e) {
            return false;
        }
    }
}
