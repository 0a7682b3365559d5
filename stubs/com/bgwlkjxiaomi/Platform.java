// Stand-in for the channel platform SDK (a sign-in and billing service that is not served).
// Holds the game's notifiers; the stand-in's other classes answer through them.
package com.bgwlkjxiaomi;

import com.bgwlkjxiaomi.notifier.ExitNotifier;
import com.bgwlkjxiaomi.notifier.InitNotifier;
import com.bgwlkjxiaomi.notifier.LoginNotifier;
import com.bgwlkjxiaomi.notifier.LogoutNotifier;
import com.bgwlkjxiaomi.notifier.PayNotifier;
import com.bgwlkjxiaomi.notifier.SwitchAccountNotifier;

public class Platform {

    private static final Platform instance = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    /** The stand-in has no exit dialog of its own. */
    public boolean isShowExitDialog() {
        return false;
    }
}
