// Stand-in for the duAuth login SDK (see DuAuthSdk): an outcome, with a token only when a login
// was granted.
package com.duauth.sdk;

public interface DuAuthListener
{
    void onResult(int code, String msg, String token);
}
