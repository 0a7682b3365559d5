// Stand-in for the channel platform SDK's billing (not served): no money is taken. It answers
// unpaid unless a test's own call to setPaid says otherwise.
package com.bgwlkjxiaomi;

import android.app.Activity;
import android.util.Log;

import com.bgwlkjxiaomi.entity.GameRoleInfo;
import com.bgwlkjxiaomi.entity.OrderInfo;

import java.util.UUID;

public class Payment {

    private static final Payment instance = new Payment();

    private boolean paid = false;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i("Payment", "pay " + orderInfo + " " + gameRoleInfo);
        if (Platform.getInstance().payNotifier == null) {
            return;
        }
        if (paid) {
            Platform.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
