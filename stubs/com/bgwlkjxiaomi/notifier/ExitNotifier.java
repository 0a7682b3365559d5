// Stand-in for the channel platform SDK (a sign-in and billing service that is not served).
package com.bgwlkjxiaomi.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
