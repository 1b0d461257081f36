// Stand-in for Tencent's cloud face check, an identity service that checks the app's licence,
// not rebuilt (see WbCloudFaceVerifySdk): the comparison modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus
{
    public enum Mode
    {
        GRADE
    }
}
