// Stand-in for the duAuth one-click phone-number login SDK, a sign-in service not rebuilt.
// Initialising succeeds; the login is refused, since no carrier can vouch for the number here,
// unless a test's own call to grantNextLogin gives it a token. Outcomes arrive later, on the main
// looper.
package com.duauth.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DuAuthSdk
{
    private static String grantedToken;

    /** For tests only: the next login is granted with this token. */
    public static void grantNextLogin(String token)
    {
        grantedToken = token;
    }

    public static void init(Context context, DuAuthListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(0, "init success", null));
    }

    public static void login(Context context, DuAuthListener listener)
    {
        String token = grantedToken;
        grantedToken = null;
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (token == null)
            {
                listener.onResult(-1, "no carrier can vouch for the number of " + context.getPackageName(), null);
            } else
            {
                listener.onResult(0, "login granted", token);
            }
        });
    }
}
