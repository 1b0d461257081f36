// Stand-in for JiGuang's JVerification SDK (see JVerificationInterface): an outcome, with a token
// only when a login was granted.
package cn.jiguang.verifysdk.api;

public interface VerifyListener
{
    void onResult(int code, String msg, String token);
}
