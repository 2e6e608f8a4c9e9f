package fr.fentefen.lefigarov3.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.data.model.graphql.Media;

/** The Brightcove policy key of a video: its own, else the one the configuration gives its account. */
public class MediaUtils {
    private static final String POLICY_KEYS = "com.fenbelix.tvmag.fr.policy_keys";

    private static String getPolicyKey(Context context, String policyKey, String accountId) {
        // The video's own key wins. Without a context or an account id nothing can be looked up,
        // so the empty or null key comes back as is.
        if (!TextUtils.isEmpty(policyKey) || context == null || accountId == null) {
            return policyKey;
        }
        // Keys are stored under the account id; null when that account has none.
        return context.getSharedPreferences(POLICY_KEYS, Context.MODE_PRIVATE).getString(accountId, null);
    }

    public static String getPolicyKeyByMediaOrAccountId(Context context, Media media) {
        return media == null ? null : getPolicyKey(context, media.getPolicyKey(), media.getAccountId());
    }

    public static String getPolicyKeyByBodyItemOrAccountId(Context context, BodyItem bodyItem) {
        return bodyItem == null ? null : getPolicyKey(context, bodyItem.getPolicyKey(), bodyItem.getAccountId());
    }
}
