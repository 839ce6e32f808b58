/*
 * Makes sure a logged-in user exists for a given cc before it runs a LoginSuccessListener. A
 * stored valid user with a matching cc is accepted at once; otherwise a login request carrying the
 * cc is sent, and LoginCallback finishes the flow. The other two methods read that cc from the
 * activity's launch intent.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;

public class LoginChecker {

    public static void checkLogin(Activity activity, String cc, LoginSuccessListener callback) {
        User currentUser = UserManager.getInstance().getUser();
        if (UserManager.isValidUser(currentUser) && currentUser.getCc().equals(cc)) {
            callback.onSuccess();
        } else {
            BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(activity, LoginResponse.class, "00043");
            request.addParam("cc", cc);
            request.setListener(new LoginCallback(activity, callback));
            request.execute();
        }
    }

    public static boolean hasCcExtra(Activity activity) {
        return activity.getIntent() != null &&
                !TextUtils.isEmpty(getCcFromIntent(activity));
    }

    /**
     * Never returns null: missing extras, a missing key or an empty value all give an empty
     * string. It needs a non-null intent, which hasCcExtra checks first.
     */
    public static String getCcFromIntent(Activity activity) {
        String cc = "";
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null &&
                extras.containsKey("cc")) {
            String ccFromIntent = extras.getString("cc");
            if (!TextUtils.isEmpty(ccFromIntent)) {
                cc = ccFromIntent;
            }
        }
        return cc;
    }

}
