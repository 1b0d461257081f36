// Stand-in for the Sand pay SDK, a billing service, not rebuilt. It answers unpaid: onError with a
// code and a message naming the cashier url, then onFinish. Only a test's own call to setPaid
// makes it answer paid.
package com.sand.qzf.paytypesdk.base;

import android.app.Activity;

public class PayTypeSdk
{
    private static final PayTypeSdk INSTANCE = new PayTypeSdk();
    private static boolean paid;

    public static PayTypeSdk getInstance()
    {
        return INSTANCE;
    }

    /** For tests only. */
    public static void setPaid(boolean value)
    {
        paid = value;
    }

    public void cashierPay(Activity activity, String cashierUrl, CallBack callBack)
    {
        if (paid)
        {
            callBack.onSuccess("paid at " + cashierUrl);
        } else
        {
            callBack.onError("0001", "not paid: no cashier can be reached at " + cashierUrl, null);
        }
        callBack.onFinish("closed " + cashierUrl);
    }
}
