/*
 * Wraps a Taboola recommendation and copies its name, url, branding, origin and first thumbnail
 * url into plain fields by reflection on field names. For organic items, the url is then replaced
 * by the target address found in its "url" query parameter.
 */
package fr.fentefen.lefigarov3.data.model;

import android.net.Uri;
import android.text.TextUtils;

import com.taboola.android.api.TBRecommendationItem;

import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.Collection;

public class TaboolaItem {
    /**
     * Each field is read by name through UtilsBase reflection helpers. An item is organic only
     * when its origin is exactly "organic".
     */
    public TaboolaItem(TBRecommendationItem recommendationItem) {
        this.recommendationItem = recommendationItem;
        this.title = UtilsBase.getStringByReflection(recommendationItem, "name");
        this.url = UtilsBase.getStringByReflection(recommendationItem, "url");
        this.source = UtilsBase.getStringByReflection(recommendationItem, "branding");
        isOrganic = "organic".equals(UtilsBase.getStringByReflection(recommendationItem, "origin"));
        Object thumbnail = UtilsBase.getObjectByReflection(recommendationItem, "thumbnail");
        // Only the first element of a non-empty thumbnail collection is used. Any exception while
        // reading it is ignored, which leaves image null.
        try {
            if (thumbnail != null && thumbnail instanceof Collection && ((Collection) thumbnail).size() > 0)
                this.image = UtilsBase.getStringByReflection(((Collection) thumbnail).toArray()[0], "url");
        } catch (Exception ignore) {
        }
        // Must run after url and isOrganic are set, because formatUrl reads both.
        formatUrl();
    }

    private String title;

    private String url;

    private String source;

    private String image;

    private boolean isOrganic;

    private TBRecommendationItem recommendationItem;

    /**
     * Uri.getQueryParameter returns the decoded value. When the parameter is missing or empty, the
     * original url is kept, as it is for non-organic items.
     */
    private void formatUrl() {
        if(isOrganic && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String parametr = uri.getQueryParameter("url");
            if(!TextUtils.isEmpty(parametr))
                url = parametr;
        }
    }

    public String getImage() {
        return image;
    }

    public TBRecommendationItem getRecommendationItem() {
        return recommendationItem;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOrganic() {
        return isOrganic;
    }
}
