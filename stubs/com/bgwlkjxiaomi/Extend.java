// Stand-in for the channel platform SDK (a sign-in and billing service that is not served).
// Function 105, the real-name check, answers for the logged-in user.
package com.bgwlkjxiaomi;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {

    private static final Extend instance = new Extend();

    private int channelType = 0;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }

    /** For tests only. */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public boolean isFunctionSupported(int funcCode) {
        return funcCode == 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack callBack) {
        Log.i("Extend", "callFunction " + funcCode);
        if (funcCode != 105 || User.getInstance().userInfo == null) {
            callBack.onFailed();
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("uid", User.getInstance().userInfo.getUID());
            result.put("age", 18);
            result.put("realName", true);
            result.put("resumeGame", true);
            result.put("other", "");
            callBack.onSuccess(result);
        } catch (JSONException e) {
            callBack.onFailed(e.getMessage());
        }
    }
}
