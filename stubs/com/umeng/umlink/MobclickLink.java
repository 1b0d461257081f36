// Stand-in for Umeng's install attribution, not rebuilt. There is no attribution server here, so
// it answers onError, unless a test has given it an install link with setInstallParams.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink
{
    private static Uri installLink;
    private static HashMap<String, String> installParams;

    /** For tests only: what the next getInstallParams hands to onInstall. */
    public static void setInstallParams(Uri link, HashMap<String, String> params)
    {
        installLink = link;
        installParams = params;
    }

    public static void getInstallParams(Context context, boolean clearAfterRead, UMLinkListener listener)
    {
        if (installLink == null)
        {
            listener.onError("no attribution server for " + context.getPackageName());
            return;
        }
        listener.onInstall(installParams, installLink);
    }
}
