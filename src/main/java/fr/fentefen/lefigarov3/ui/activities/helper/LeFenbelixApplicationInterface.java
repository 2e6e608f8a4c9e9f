/*
 * Application-wide operations offered to callers: tablet detection against a minimum size in
 * inches, opening activities by target code with parameters, link styling, ad splash download,
 * push messaging setup, exception handling, widget updates, analytics user properties and consent
 * changes.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public interface LeFenbelixApplicationInterface {
    boolean isTabletVersion(double minInch);
    void openActivity(Context context, int target, Map<String, Object> params);
    Spannable applyStyleForLinks(String text, boolean isListItem);

    void downloadAdSplash();

    void initFcm();
    void subscribeToAllPushes();

    void handleException(Exception ex);

    void setupWidgetUpdate();
    void setFirebaseUserProperties(FirebaseAnalytics firebaseAnalytics);
    void bindElectionViewInArticle(ViewGroup actionLayout);
    void consentInfoChanged();
}
