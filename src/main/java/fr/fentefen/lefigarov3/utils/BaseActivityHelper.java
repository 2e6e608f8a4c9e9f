/*
 * Starts the login, subscription, logout and generic web view activities, passing the URL, type
 * and login origin as intent extras. Login is sent to the subscription screen when
 * CommonsBase.sIsPremiumSubscription is set. The generic web view opens only while the network is
 * available.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.Intent;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.ui.activities.LoginCreateSubscriptionActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginWebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.LogoutWebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.WebViewActivity;

public class BaseActivityHelper {

    public static void openLoginCreateSubscriptionActivity(Context context, int loginFrom, String url) {
        Intent intentSubs = new Intent(context, LoginCreateSubscriptionActivity.class);
        intentSubs.putExtra("login_from", loginFrom);
        intentSubs.putExtra("url", url);
        context.startActivity(intentSubs);
    }

    /**
     * When the premium subscription flag is set, the type is dropped and the subscription screen
     * opens with a null URL.
     */
    public static void openLoginWebViewActivity(Context context, int type, int loginFrom) {
        if (CommonsBase.sIsPremiumSubscription) {
            openLoginCreateSubscriptionActivity(context, loginFrom, null);
        } else {
            Intent intent = new Intent(context, LoginWebViewActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("login_from", loginFrom);

            context.startActivity(intent);
        }
    }

    public static void openLogoutWebViewActivity(Context context) {
        Intent intent = new Intent(context, LogoutWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Offline, a toast with code 1 is shown and nothing opens. The title is passed under the
     * "type" extra key.
     */
    public static void openWebViewActivity(Context context, String url, String title) {
        if (!UtilsBase.isNetworkAvailable(context)) {
        UtilsBase.showToast(context, 1);
         return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", title);
        context.startActivity(intent);
    }
}
