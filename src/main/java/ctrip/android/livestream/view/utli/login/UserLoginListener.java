/*
 * Callback for a successful login, which receives the resulting Intent.
 */
package ctrip.android.livestream.view.utli.login;

import android.content.Intent;

// 功能：监听用户登录成功事件
public interface UserLoginListener {
    void onLoginSuccess(Intent intent);
}
