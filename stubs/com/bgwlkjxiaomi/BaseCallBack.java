// Stand-in for the channel platform SDK (a sign-in and billing service that is not served).
package com.bgwlkjxiaomi;

public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
