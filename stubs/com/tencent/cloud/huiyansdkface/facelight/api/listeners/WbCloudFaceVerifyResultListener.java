// Stand-in for Tencent's cloud face check (see WbCloudFaceVerifySdk): the check's outcome.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener
{
    void onFinish(WbFaceVerifyResult result);
}
