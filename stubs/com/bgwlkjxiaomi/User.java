// Stand-in for the channel platform SDK (a sign-in and billing service that is not served).
// login makes a new account id and token each time; there is no real sign-in.
package com.bgwlkjxiaomi;

import android.app.Activity;
import android.util.Log;

import com.bgwlkjxiaomi.entity.GameRoleInfo;
import com.bgwlkjxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final String TAG = "User";
    private static final User instance = new User();

    /** The logged-in user, or null. */
    UserInfo userInfo;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        userInfo = new UserInfo();
        userInfo.setUID(String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
        userInfo.setToken(UUID.randomUUID().toString());
        Log.i(TAG, "login " + userInfo.getUID());
        if (Platform.getInstance().loginNotifier != null) {
            Platform.getInstance().loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        userInfo = null;
        if (Platform.getInstance().logoutNotifier != null) {
            Platform.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(TAG, "setGameRoleInfo " + gameRoleInfo);
    }
}
