/*
 * Handles a session-invalid code by clearing the user with setUser(null), calling signInAgain,
 * then showing a short toast picked by the code. One lazily built instance serves all callers.
 */
package com.drabeto.vpn.core.auth;

import com.blankj.utilcode.util.ToastUtils;
import com.fruit.vertex.vpn.R;
import com.bribeza.base.auth.BaseAuthManager;

public class UserAuthManager extends BaseAuthManager {

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UserAuthManager() {
    }

    @Override
    public void onSessionInvalid(int ret) {
        // These two calls run before the switch, so every code, listed or not, clears the user and
        // signs in again. The switch only picks the toast.
        resetAuth();
        signInAgain();
        switch (ret) {
            case 72:
                ToastUtils.showShort(R.string.invalid_account_remind_message);
                break;
            case 6:
                ToastUtils.showShort(R.string.token_expired);
                break;
            case 9:
                ToastUtils.showShort(R.string.forbidden_user);
                break;
            case 1:
                ToastUtils.showShort(R.string.identify_error);
                break;
            // Any other code shows no toast.
            default:
                break;
        }
    }

    public void resetAuth() {
        setUser(null);
    }

    public static UserAuthManager getInstance() {
        return UserAuthManager.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialization makes it run once.
     */
    private static class SingletonHolder {
        private static final UserAuthManager INSTANCE = new UserAuthManager();
    }
}
