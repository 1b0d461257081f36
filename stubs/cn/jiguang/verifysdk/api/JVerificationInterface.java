// Stand-in for JiGuang's JVerification SDK, the carrier's one-click phone-number login, a sign-in
// service not rebuilt. Initialising succeeds; the login is refused, since no carrier can vouch for
// the number here, unless a test's own call to grantNextLogin gives it a token. Outcomes arrive
// later, on the main looper, as the SDK's do.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface
{
    private static String grantedToken;

    /** For tests only: the next login is granted with this token. */
    public static void grantNextLogin(String token)
    {
        grantedToken = token;
    }

    public static void init(Context context, VerifyListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(8000, "init success", null));
    }

    public static void loginAuth(Context context, VerifyListener listener)
    {
        String token = grantedToken;
        grantedToken = null;
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (token == null)
            {
                listener.onResult(6001, "no carrier can vouch for the number of " + context.getPackageName(), null);
            } else
            {
                listener.onResult(6000, "login granted", token);
            }
        });
    }
}
