// Stand-in for Tencent's cloud face check, an identity service that checks the app's licence,
// not rebuilt. initSdk reads the InputData from the Bundle: a missing or empty field answers
// onLoginFailed in the domain WBFaceErrorDomainParams; otherwise the licence cannot be checked
// here, and the login is always refused. startWbFaceVerifySdk needs a login, so it fails too.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk
{
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance()
    {
        return INSTANCE;
    }

    public static class InputData implements Serializable
    {
        public final String faceId, orderNo, appId, version, nonce, userId, sign, licence;
        public final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId, String sign, FaceVerifyStatus.Mode mode, String licence)
        {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }

    public void initSdk(Context context, Bundle input, WbCloudFaceVerifyLoginListener listener)
    {
        InputData data = (InputData) input.getSerializable("inputData");
        if (data == null || data.mode == null || TextUtils.isEmpty(data.faceId) || TextUtils.isEmpty(data.orderNo)
                || TextUtils.isEmpty(data.appId) || TextUtils.isEmpty(data.version) || TextUtils.isEmpty(data.nonce)
                || TextUtils.isEmpty(data.userId) || TextUtils.isEmpty(data.sign) || TextUtils.isEmpty(data.licence))
        {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "a field of InputData is missing"));
            return;
        }
        listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainLoginServer", "21000", "licence check refused",
                "no licence server can be reached for app " + data.appId));
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener)
    {
        listener.onFinish(new WbFaceVerifyResult(false, null, null, null,
                new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "not logged in", "startWbFaceVerifySdk before a login")));
    }

    public void release()
    {
    }
}
