// Stand-in for the Sand pay SDK's callback (see PayTypeSdk).
package com.sand.qzf.paytypesdk.base;

public interface CallBack
{
    void onSuccess(String resultMsg);

    void onError(String code, String msg, String resultMsg);

    void onFinish(String msg);
}
