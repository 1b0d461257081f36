// Stand-in for Umeng's analytics SDK, not rebuilt: the id of this install, made once and kept in
// the app's SharedPreferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure
{
    public static synchronized String getUmengZID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
        String zid = preferences.getString("zid", null);
        if (zid == null)
        {
            zid = UUID.randomUUID().toString();
            preferences.edit().putString("zid", zid).apply();
        }
        return zid;
    }
}
