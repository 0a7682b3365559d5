// Stand-in for the channel platform SDK (a sign-in and billing service that is not served).
package com.bgwlkjxiaomi.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
