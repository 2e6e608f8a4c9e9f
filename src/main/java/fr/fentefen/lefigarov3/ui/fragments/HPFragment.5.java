package fr.fentefen.lefigarov3.ui.fragments;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HPFragment extends BaseFragment implements TBRecommendationRequestCallback, LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener{
    protected List<HPItem> mItems = new ArrayList<>();
    protected HPAdapter mAdapter;
    protected long mCategoryId;

    private class TaboolaAdapter extends RecyclerView.Adapter<TaboolaAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (HPFragment.getTaboolaItems(HPFragment.this) != null) {
                proceedWithTaboolaSingleItem(holder.itemView, (TaboolaItem) HPFragment.getTaboolaItems(HPFragment.this).get(position));
                if (position == 0) {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                }
                if (position == HPFragment.getTaboolaItems(HPFragment.this).size() - 1) {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                }
            }
        }

        @Override
        public TaboolaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(CommonsBase.sIsTabletVersion ? R.layout.graphql_hp_taboola_single_item_tablet : R.layout.graphql_hp_taboola_single_item, parent, false);
            return new TaboolaAdapter.ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return HPFragment.getTaboolaItems(HPFragment.this) != null ? HPFragment.getTaboolaItems(HPFragment.this).size() : 0;
        }
    }

    protected class HPAdapter extends RecyclerView.Adapter<HPAdapter.ViewHolder> {
        static final int CARD_TYPE_FIRST = 0;
        static final int CARD_TYPE_EMPHASIS = 1;
        static final int CARD_TYPE_NORMAL = 2;
        static final int CARD_TYPE_NO_IMAGE = 3;
        static final int CARD_TYPE_ZOOM = 4;
        static final int CARD_TYPE_ADS = 11;
        static final int CARD_TYPE_RATE_ME = 15;
        static final int CARD_TYPE_TABOOLA = 16;
        static final int CARD_TYPE_FAVOURITE_BLOC = 26;
        static final int CARD_TYPE_EVENT_PUSH = 27;
        static final int CARD_TYPE_ASTRO_IN_HP = 28;
        static final int CARD_TYPE_ASTRO = 29;
        protected static final int CARD_TYPE_FLASH = 9;
        protected static final int CARD_TYPE_GAME_APP = 30;
        protected static final int CARD_TYPE_WEATHER_SETUP = 17;
        protected static final int CARD_TYPE_WEATHER_DATA = 18;
        static final int CARD_TYPE_SEARCH_LOADING = 32;
        static final int CARD_TYPE_TOPIC_FIRST = 33;
        static final int CARD_TYPE_TOPIC_FIRST_MAGAZINE = 42;
        static final int CARD_TYPE_EVENT_FIRST = 34;
        static final int CARD_TYPE_EVENT_NORMAL = 35;
        static final int CARD_TYPE_EVENT_MAGAZINE = 58;
        static final int CARD_TYPE_ENSEMBLE_FIRST = 36;
        static final int CARD_TYPE_ENSEMBLE_MAIN = 37;
        static final int CARD_TYPE_ENSEMBLE_NORMAL = 38;
        static final int CARD_TYPE_ENSEMBLE_MORE_ITEMS = 41;
        static final int CARD_TYPE_ZOOM_SINGLE = 39;
        static final int CARD_TYPE_GALLERY_SINGLE = 45;
        static final int CARD_TYPE_PELLICULE_SINGLE = 43;
        static final int CARD_TYPE_PELLICULE_MULTI = 44;
        static final int CARD_TYPE_GALLERY = 49;
        static final int CARD_TYPE_SUBSCRIBE_HALF_PRICE = 46;
        static final int CARD_TYPE_SUBSCRIBE_CUISINE = 51;
        static final int CARD_TYPE_SUBSCRIBE_NEMO_TOP = 56;
        static final int CARD_TYPE_KIOSK = 50;
        static final int CARD_TYPE_ESSENTIEL = 52;
        static final int CARD_TYPE_OPEN_WEBVIEW = 48;
        static final int CARD_TYPE_DYNAMIC_WIDGET = 47;
        static final int CARD_TYPE_ELECTION_SUBSCRIBE = 53;
        static final int CARD_TYPE_ELECTION_RESULT = 54;
        static final int CARD_TYPE_LAST_PARTNER_TOPIC = 55;
        static final int CARD_TYPE_MAGAZINE = 57;
        static final int CARD_TYPE_RADIO = 59;
        static final int CARD_TYPE_EMPHASIS_DIAPORMA = 60;
        static final int CARD_TYPE_PARTNER_EMPHASIS = 61;
        static final int CARD_TYPE_PARTNER_NORMAL = 62;
        static final int CARD_TYPE_PARTNER_NO_IMAGE = 63;
        static final int CARD_TYPE_PARTNER_FIRST = 64;
        static final int CARD_TYPE_LIVE_TV_FENBELIX = 65;
        static final int CARD_TYPE_ZOOM_PARTNER = 40;
        static final int CARD_TYPE_QCM = 22;
        static final int CARD_TYPE_SUBSCRIBE_TOP_ARTICLE = 66;
        static final int CARD_TYPE_SUBSCRIBE_ABANDON_ARTICLE = 67;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }
        }

        @Override
        public int getItemViewType(int position) {
            switch (mItems.get(position).getType()) {
                case FIRST:
                    return CARD_TYPE_FIRST;
                case EMPHASIS:
                    return CARD_TYPE_EMPHASIS;
                case EMPHASIS_DIAPORAMA:
                    return CARD_TYPE_EMPHASIS_DIAPORMA;
                case ZOOM:
                    return CARD_TYPE_ZOOM;
                case GALLERY:
                    return CARD_TYPE_GALLERY;
                case TOPIC_FIRST_ITEM:
                    return CARD_TYPE_TOPIC_FIRST;
                case EVENT_FIRST_ITEM:
                    return CARD_TYPE_EVENT_FIRST;
                case EVENT_NORMAL:
                    return CARD_TYPE_EVENT_NORMAL;
                case EVENT_MAGAZINE:
                    return CARD_TYPE_EVENT_MAGAZINE;
                case ENSEMBLE_FIRST_ITEM:
                    return CARD_TYPE_ENSEMBLE_FIRST;
                case ENSEMBLE_NORMAL_ITEM:
                    return CARD_TYPE_ENSEMBLE_NORMAL;
                case ENSEMBLE_MORE_ITEMS:
                    return CARD_TYPE_ENSEMBLE_MORE_ITEMS;
                case ENSEMBLE_MAIN_ITEM:
                    return CARD_TYPE_ENSEMBLE_MAIN;
                case ZOOM_SINGLE_ITEM:
                    return CARD_TYPE_ZOOM_SINGLE;
                case GALLERY_SINGLE_ITEM:
                    return CARD_TYPE_GALLERY_SINGLE;
                case ZOOM_PARTNER:
                    return CARD_TYPE_ZOOM_PARTNER;
                case NORMAL_WITHOUT_PHOTO:
                    return CARD_TYPE_NO_IMAGE;

                case FLASH:
                    return CARD_TYPE_FLASH;
                case EVENT_PUSH:
                    return CARD_TYPE_EVENT_PUSH;
                case TABOOLA_AD:
                    return CARD_TYPE_TABOOLA;
                case WEATHER:
                    if (!TextUtils.isEmpty(getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.settings.weather_zip_code", ""))) {
                        return CARD_TYPE_WEATHER_DATA;
                    }
                    return CARD_TYPE_WEATHER_SETUP;
                case AD_SLOT:
                    return CARD_TYPE_ADS;
                case RATE_ME:
                    return CARD_TYPE_RATE_ME;

                case FAVOURITE:
                    return CARD_TYPE_FAVOURITE_BLOC;

                case GAME_APP:
                    return 30;
                case SUBSCRIBE_SPECIAL_OFFER:
                    return CARD_TYPE_SUBSCRIBE_HALF_PRICE;

                case TOPIC_FIRST_ITEM_MAGAZINE:
                    return CARD_TYPE_TOPIC_FIRST_MAGAZINE;
                case PELLICULE_SINGLE:
                    return CARD_TYPE_PELLICULE_SINGLE;
                case PELLICULE_MULTI:
                    return CARD_TYPE_PELLICULE_MULTI;

                case DYNAMIC_WIDGET:
                    return CARD_TYPE_DYNAMIC_WIDGET;

                case SUBSCRIBE_CUISINE:
                    return CARD_TYPE_SUBSCRIBE_CUISINE;

                case SUBSCRIBE_NEMO_TOP:
                    return CARD_TYPE_SUBSCRIBE_NEMO_TOP;

                case KIOSK:
                    return CARD_TYPE_KIOSK;
                case ESSENTIEL:
                    return CARD_TYPE_ESSENTIEL;
                case SEARCH_LOADING:
                    return CARD_TYPE_SEARCH_LOADING;
                case OPEN_WEBVIEW:
                    return CARD_TYPE_OPEN_WEBVIEW;
                case ELECTION_NOTIFICATION:
                    return CARD_TYPE_ELECTION_SUBSCRIBE;
                case ELECTION_SUBSCRIBE:
                    return CARD_TYPE_ELECTION_RESULT;
                case PARTNER_TOPIC_LAST_ITEM:
                    return CARD_TYPE_LAST_PARTNER_TOPIC;

                case MAGAZINE:
                    return CARD_TYPE_MAGAZINE;
                case RADIO:
                    return CARD_TYPE_RADIO;

                case PARTNER_EMPHASIS:
                    return CARD_TYPE_PARTNER_EMPHASIS;
                case PARTNER_NORMAL:
                    return CARD_TYPE_PARTNER_NORMAL;
                case PARTNER_NORMAL_WITHOUT_PHOTO:
                    return CARD_TYPE_PARTNER_NO_IMAGE;
                case PARTNER_FIRST:
                    return CARD_TYPE_PARTNER_FIRST;
                case LIVE_TV_FENBELIX:
                    return CARD_TYPE_LIVE_TV_FENBELIX;
                case SUBSCRIBE_TOP_ARTICLE:
                    return CARD_TYPE_SUBSCRIBE_TOP_ARTICLE;
                case SUBSCRIBE_ABANDON_ARTICLE:
                    return CARD_TYPE_SUBSCRIBE_ABANDON_ARTICLE;
                case POLL:
                    return CARD_TYPE_QCM;

                default:
                    return CARD_TYPE_NORMAL;
            }
        }

        // Replaces the collapsed ensemble item with one normal item per article it holds
        private void expandEnsembleClick(HPItem item, View view) {
            int position = HPFragment.getItemPosition(HPFragment.this, item);
            mItems.remove(position);
            for (int i = 0; i < item.getItems().size(); i++) {
                mItems.add(position + i,
                        new HPItem(HPItemType.ENSEMBLE_NORMAL_ITEM,
                                (ArticleBaseLinkProfile) item.getItems().get(i), null, null, null, null,
                                new OtherHpItemObject(null, null, i == item.getItems().size() - 1, null, null)));
            }
            mAdapter.notifyItemChanged(position);
            if (item.getItems().size() > 1) {
                mAdapter.notifyItemRangeInserted(position + 1, item.getItems().size() - 1);
            }
        }

        private void openGraphQLCategoryClick(View view) {
            if (getActivity() == null || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
                return;
            }
            Map<String, Object> datas = new HashMap<>();
            if (UtilsBase.getChurnOffer() != null) {
                datas.put("churn_offer", UtilsBase.getChurnOffer());
            } else if (CommonsBase.sSpecialSubscriptionOffer != null) {
                datas.put("churn_offer", CommonsBase.sSpecialSubscriptionOffer.getPromoId());
            }
            StatsManager.handleStat(getActivity(), 14006, datas);
            Map<String, Object> locationMap = new HashMap<>();
            locationMap.put("location", 10);
            Category cat = ArticleUtils.getGraphQLCategory(getActivity(), mCategoryId);
            if (cat != null) {
                locationMap.put("url", cat.getUrl());
            }
            ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 15, locationMap);
        }

        private void onNotificationsSwitchChanged(SharedPreferences preferences, View layout, CompoundButton switchEnable, boolean isChecked) {
            StatsManager.handleStat(getActivity(), 40, null);
            preferences.edit().putBoolean("com.fenbelix.tvmag.fr.settings.notifications", true).commit();
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).subscribeToAllPushes();
            }
            layout.findViewById(R.id.flash_enable_layout).setVisibility(View.GONE);
        }

        private void openPodcastClick(HPItem item, View view) {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("location", "HP");
            if (HPFragment.isPodcastPlaying(HPFragment.this)) {
                StatsManager.handleStat(getContext(), 25003, stats);
            } else {
                StatsManager.handleStat(getContext(), 25002, stats);
            }
            if (item != null && item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                // Close PiP and play the podcast here
                UtilsBase.sendBroadcast(getActivity(), "fenbelix.close.pip");
                HPFragment.playPodcast(HPFragment.this, item.getOtherHpItemObject().getUrl());
            }
        }

        private void openTopicClick(HPItem item, View view) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", item.getOtherHpItemObject().getUrl());
            map.put("type", "topic");
            ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 3, map);
        }

        private void openItemUrlClick(HPItem item, View view) {
            if (getActivity() == null || !(getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)) {
                return;
            }
            Map<String, Object> datas = new HashMap<>();
            datas.put("url", item.getUrl());
            ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, datas);
        }

        private void openUrlFromOtherObjectClick(HPItem item, View view) {
            if (getActivity() == null || !(getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)) {
                return;
            }
            Map<String, Object> datas = new HashMap<>();
            datas.put("url", item.getOtherHpItemObject().getUrl());
            ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, datas);
        }

        private void togglePlaybackClick(View view) {
            view.setSelected(!view.isSelected());
            if (HPFragment.getVideoView(HPFragment.this) != null) {
                if (view.isSelected()) {
                    HPFragment.stopVideoView(HPFragment.this);
                } else {
                    StatsManager.handleStat(getActivity(), 20023, HPFragment.getVideoStats(HPFragment.this));
                    HPFragment.prepareVideoView(HPFragment.this);
                }
            }
        }

        private void toggleVolumeClick(View view) {
            view.setSelected(!view.isSelected());
            if (HPFragment.getVideoView(HPFragment.this) != null) {
                StatsManager.handleStat(getActivity(), view.isSelected() ? 20019 : 20020, HPFragment.getVideoStats(HPFragment.this));
                HPFragment.getVideoView(HPFragment.this).setVolume(view.isSelected() ? 1F : 0F);
            }
        }

        private void openVideoClick(View view) {
            StatsManager.handleStat(getActivity(), 20021, HPFragment.getVideoStats(HPFragment.this));
            if (!TextUtils.isEmpty(HPFragment.getVideoViewUrl(HPFragment.this))) {
                if (!TextUtils.isEmpty(HPFragment.getVideoViewUrl(HPFragment.this))) {
                    MediaActivityHelper.openVideoStreamUrlPipActivity(getActivity(), HPFragment.getVideoViewUrl(HPFragment.this), true, false);
                } else {
                    MediaActivityHelper.openVideoStreamUrlActivity(getActivity(), HPFragment.getVideoViewUrl(HPFragment.this), true, null, null, "TNT");
                }
            }
        }

        private void openVideoPipClick(View pipVideoLayout, View view) {
            StatsManager.handleStat(getActivity(), 20025, HPFragment.getVideoStats(HPFragment.this));
            if (!TextUtils.isEmpty(HPFragment.getVideoViewUrl(HPFragment.this))) {
                MediaActivityHelper.openVideoStreamUrlPipActivity(getActivity(), HPFragment.getVideoViewUrl(HPFragment.this), true, true);
                pipVideoLayout.findViewById(R.id.live_video_play).setSelected(true);
                HPFragment.stopVideoView(HPFragment.this);
            }
        }

        public int getOffset() {
            int offset = 0;
            for (HPItem item : mItems) {
                if (item != null && item.getType() != HPItemType.TABOOLA_AD && item.getType() != HPItemType.AD_SLOT && item.getType() != HPItemType.SEARCH_LOADING) {
                    offset++;
                }
            }
            return offset;
        }
    }

}
