/*
 * Turns a Taboola recommendations response into an ordered list of organic and paid items, then
 * renders that list as inflated rows spread across the column containers of a host view.
 * getTaboolaItems produces the list and proceedWithTaboolaItems consumes it, with the column ids
 * available from getDetailsColumnsIds. Each row's click logs a stat and then routes the click in
 * one of two ways: paid items go to the SDK's own click handling, and organic items are opened in
 * the app through openUrl or the article host activity. initializeTaboola configures the SDK
 * singleton with the publisher credentials and an opt-out flag taken from StatsManager.
 */
package fr.fentefen.lefigarov3.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taboola.android.api.TBPlacement;
import com.taboola.android.api.TBRecommendationItem;
import com.taboola.android.api.TBRecommendationsResponse;
import com.taboola.android.api.TBTextView;
import com.taboola.android.api.TaboolaApi;

import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaboolaUtils {
    /**
     * The boolean pattern decides each slot: true takes the next organic item and false takes the
     * next paid one. For example, with 3 organic and 10 paid items, slots 0-4 take paid 0-4, slot
     * 5 takes organic 0, slots 6-7 take paid 5-6, slot 8 takes organic 1, slot 9 takes paid 7 and
     * slot 10 takes organic 2. The loop then stops and paid 8-9 are appended, giving 13 items.
     */
    public static List<TaboolaItem> getTaboolaItems(TBRecommendationsResponse response, String placement) {
        boolean[] bURLGiven = {false, false, false, false, false, true, false, false, true, false, true, false, false, true, false, false};
        List<TaboolaItem> result = new ArrayList<>();
        List<TaboolaItem> listPaid = new ArrayList<>();
        List<TaboolaItem> listGiven = new ArrayList<>();
        // A missing map, placement or item list at any level leaves both lists empty, so the
        // method returns an empty list rather than null.
        if (response != null && response.getPlacementsMap() != null && response.getPlacementsMap().get(placement) != null &&
                response.getPlacementsMap().get(placement).getItems() != null) {
            for (TBRecommendationItem item : response.getPlacementsMap().get(placement).getItems()) {
                TaboolaItem tabItem = new TaboolaItem(item);
                if (tabItem.isOrganic())
                    listGiven.add(tabItem);
                else
                    listPaid.add(tabItem);
            }
        }
        int iGiven = 0;
        int iPaid = 0;
        // The loop ends as soon as the pattern runs out or either list is exhausted. So if there
        // are no organic items at all, nothing is interleaved and the result is simply the paid
        // items in response order.
        for (int i = 0; i < bURLGiven.length && iGiven < listGiven.size() && iPaid < listPaid.size(); i++) {
            if (bURLGiven[i])
                result.add(listGiven.get(iGiven++));
            else
                result.add(listPaid.get(iPaid++));
        }
        // Leftovers are appended organic first, then paid. At most one of these two blocks adds
        // anything when the loop stopped on an exhausted list.
        if (iGiven < listGiven.size()) {
            result.addAll(listGiven.subList(iGiven, listGiven.size()));
        }
        if (iPaid < listPaid.size()) {
            result.addAll(listPaid.subList(iPaid, listPaid.size()));
        }
        return result;
    }

    public static void initializeTaboola(Context context) {
        Map<String, String> interfaceAttributes = new HashMap<>();
        // The flag is the negation of sCanUseTaboola, so when tracking is not allowed the SDK
        // receives "user.opt_out=true".
        interfaceAttributes.put("apiParams", "user.opt_out=" + !StatsManager.sCanUseTaboola);
        TaboolaApi.getInstance().init(context, AdsCommons.TABOOLA_PUBLISHER_ID, AdsCommons.TABOOLA_API_KEY, interfaceAttributes);
    }

    /**
     * Prefers the article host's own URL handling. Otherwise it asks the application to open
     * activity 3 with the url and an empty type. With a null activity, or an application that does
     * not implement the interface, nothing happens.
     */
    public static void openUrl(Activity activity, String url) {
        if (activity instanceof ArticleFragmentHostActivity) {
            ((ArticleFragmentHostActivity) activity).openUrl(url, null, null);
        } else if (activity != null && activity.getApplication() instanceof LeFenbelixApplicationInterface) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            params.put("type", "");
            ((LeFenbelixApplicationInterface) activity.getApplication()).openActivity(activity, 3, params);
        }
    }

    /**
     * Every id in columnList must resolve to a ViewGroup inside view, and all of them are emptied
     * first, so calling this again replaces the earlier rows. Items go into the columns
     * round-robin: with 2 columns and 5 items, items 0, 2 and 4 land in the first column and 1 and
     * 3 in the second. An empty columnList with any items throws ArithmeticException at the
     * modulo.
     */
    public static void proceedWithTaboolaItems(final Activity activity, View view, int[] columnList, List<TaboolaItem> items) {
        if (activity == null || view == null)
            return;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int column : columnList) {
            ViewGroup columnView = view.findViewById(column);
            columnView.removeAllViews();
        }
        int iPos = 0;
        for (final TaboolaItem recommendation : items) {
            // Inflated without a parent because the row is only attached to its column once it is
            // fully bound.
            View item = inflater.inflate(R.layout.view_taboola_smartphone_item, null);
            ImageView image = item.findViewById(R.id.taboola_image);
            if (!TextUtils.isEmpty(recommendation.getImage())) {
                Picasso.get()
                        .load(recommendation.getImage())
                        .into(image);
            } else {
                // An empty or null image URL shows the placeholder instead of calling Picasso.
                image.setImageResource(R.drawable.placeholder);
            }
            ((TextView) item.findViewById(R.id.taboola_title)).setText(recommendation.getTitle());
            ((TextView) item.findViewById(R.id.taboola_source)).setText("Par " + recommendation.getSource());
            // Taboola's own title view is attached invisibly so the SDK can track the item
            TBTextView tbhack = recommendation.getRecommendationItem().getTitleView(activity);
            // A view can have only one parent, and Android throws IllegalStateException when
            // adding a child that is still attached elsewhere, so the SDK's title view is detached
            // first.
            if (tbhack.getParent() != null) {
                ((ViewGroup) tbhack.getParent()).removeView(tbhack);
            }
            // The transparent color and zero text size hide it while it stays laid out in the
            // hierarchy.
            tbhack.setTextColor(Color.TRANSPARENT);
            tbhack.setTextSize(0.0f);
            ((ViewGroup) item.findViewById(R.id.taboola_fake_view)).addView(tbhack);
            // Organic rows show the app logo and hide the sponsor label and source line. Paid rows
            // keep the layout's default visibility.
            if (recommendation.isOrganic()) {
                item.findViewById(R.id.taboola_app_logo).setVisibility(View.VISIBLE);
                item.findViewById(R.id.taboola_sponsor).setVisibility(View.GONE);
                item.findViewById(R.id.taboola_source).setVisibility(View.GONE);
            }
            item.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("ad_provider", "Taboola");
                        params.put("ad_type", (recommendation.isOrganic()) ? "Recommended" : "Paid");
                        // Stat code 4 is logged before the click is acted on, with the provider
                        // and "Recommended" or "Paid" depending on the item kind.
                        StatsManager.handleStat(activity, 4, params);
                    }
                    // An organic item with an empty URL logs the stat but opens nothing.
                    if (!recommendation.isOrganic()) {
                        recommendation.getRecommendationItem().handleClick(activity);
                    } else if (!TextUtils.isEmpty(recommendation.getUrl())) {
                        try {
                            URL url = new URL(recommendation.getUrl());
                            // Substring matching also accepts subdomains such as
                            // premium.lefigaro.fr.
                            if (url.getHost().contains("lefigaro.fr")) {
                                if (TextUtils.isEmpty(url.getProtocol())) {
                                    url = new URL("http", url.getHost(), url.getPort(), url.getFile());
                                }
                                if ("premium.lefigaro.fr".equals(url.getHost())) {
                                    url = new URL(url.getProtocol(), "www.lefigaro.fr", url.getPort(), url.getFile());
                                }
                                // Inside the article host the link opens as an article. Otherwise
                                // it goes through openUrl with no suffix added.
                                if (activity instanceof ArticleFragmentHostActivity) {
                                    ((ArticleFragmentHostActivity) activity).openSingleArticleByUrl(url.toString());
                                } else {
                                    openUrl(activity, url.toString());
                                }
                            } else {
                                // External links are opened with fixed header and campaign query
                                // parameters appended to the raw URL string.
                                openUrl(activity, recommendation.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                            }
                        } catch (Exception ex) {
                            // A URL that java.net.URL cannot parse falls back to the same suffixed
                            // external opening.
                            openUrl(activity, recommendation.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                        }
                    }
                }
            });

            ((ViewGroup) view.findViewById(columnList[iPos % columnList.length])).addView(item);
            iPos++;
        }
    }

    /**
     * Reads the configured number of recommendations to request for the article detail page.
     */
    public static int getDetailItemsRequested() {
        return CommonsBase.sConfiguration.getTaboolaItemsInArticleDetails();
    }

    /**
     * Returns the number of smartphone column ids, which is the length of the same array
     * getDetailsColumnsIds returns.
     */
    public static int getDetailItemsRowCount() {
        return AdsCommons.TABOOLA_COLUMNS_SMARTPHONE.length;
    }

    /**
     * Returns the shared constant array itself, so any change a caller makes to it is seen by
     * every later caller.
     */
    public static int[] getDetailsColumnsIds() {
        return AdsCommons.TABOOLA_COLUMNS_SMARTPHONE;
    }
}
