/*
 * Builds Facebook app-event parameter bundles for article views, comment views and subscription
 * screens, and sends them through one shared logger. initialize must run first to create the
 * logger. Until then, or unless both the build flag and the StatsManager Facebook flag are set,
 * events are dropped silently. Both subscription events share one bundle builder.
 */
package fr.fentefen.lefigarov3.data.stats

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.utils.UtilsBase

object FacebookStats {
    var logger: AppEventsLogger? = null

    /**
     * Content type starts as "subscription" and is overwritten by the cached name when an entry
     * exists for subscriptionId; an unknown id gives a bundle with only category, type and id.
     */
    private fun getSubscriptionBundle(subscriptionId: String): Bundle {
        val bundle = Bundle()
        bundle.putString("fb_product_category", "subscription")
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "subscription")
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, subscriptionId)
        if (CommonsBase.sSubscriptionInfo[subscriptionId] != null) {
            bundle.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, CommonsBase.sSubscriptionInfo[subscriptionId]?.price)
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, CommonsBase.sSubscriptionInfo[subscriptionId]?.currency)
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, CommonsBase.sSubscriptionInfo[subscriptionId]?.name)
        }
        return bundle
    }

    /**
     * Both flags are read on each call, so a change to either takes effect for the next event
     * without reinitializing.
     */
    private fun logEvent(event: String, bundle: Bundle) {
        if (CommonsBase.IS_NEMO_BUILD) {
            if (StatsManager.sCanUseFacebook) {
                logger?.logEvent(event, bundle)
            }
        }
    }

    fun initialize(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }

    fun logArticleView(article: Article) {
        val bundle = Bundle()
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, article.id)
        bundle.putString("fb_product_category", article.type.name)
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, article.getShareTitle())
        bundle.putString("level1", article.getMainLabel())
        bundle.putString("level2", article.getLabel())
        // StatusFB uses the logged-in user's own premium flag when there is a user; with no user
        // it falls back to UtilsBase.isPremium, so a subscribed but logged-out reader is reported
        // as anonymous_sub.
        val user = CommonsBase.sUser
        if (user == null) {
            if (UtilsBase.isPremium()) {
                bundle.putString("StatusFB", "anonymous_sub")
            } else {
                bundle.putString("StatusFB", "anonymous")
            }
        } else {
            if (user.isPremium) {
                bundle.putString("StatusFB", "abonne")
            } else {
                bundle.putString("StatusFB", "inscrit")
            }
        }
        // content_tier combines article and reader: a premium article is payant-ouvert for a
        // premium reader and payant-ferme otherwise, and a non-premium article is gratuit whatever
        // the reader.
        if (article.isPremium()) {
            if (UtilsBase.isPremium()) {
                bundle.putString("content_tier", "payant-ouvert")
            } else {
                bundle.putString("content_tier", "payant-ferme")
            }
        } else {
            bundle.putString("content_tier", "gratuit")
        }
        logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, bundle)
    }

    fun logCommentView(article: Article) {
        val bundle = Bundle()
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, article.id)
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, article.getShareTitle())
        logEvent("Comment", bundle)
    }

    fun logSubscription(subscriptionId: String) {
        logEvent("Subscribe", getSubscriptionBundle(subscriptionId))
    }

    fun logViewSubscription(subscriptionId: String) {
        logEvent("ViewSubscription", getSubscriptionBundle(subscriptionId))
    }
}
