/*
 * Shows and saves the notification settings screen: six switches backed by one shared preferences
 * file, plus lists of followed events, authors and hot tags drawn as checkbox rows. onCreateView
 * loads every switch from preferences before attaching listeners, then inflates one row per event,
 * author or tag and records each row in a map keyed by id. Switch changes are saved and reported
 * to StatsManager at once in onCheckedChanged. Checkbox changes only alter the rows' selected
 * state until onDestroyView, which unsubscribes push topics and rewrites preferences for rows that
 * changed. The master switch dims the rest of the screen through makeAlpha, and onStop reports the
 * final switch states.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.OtherDownloadService;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NotificationsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Marker set as the view tag on a tag row's checkbox when that tag was already saved at
     * creation, so onDestroyView can tell which rows changed state.
     */
    private static final String SELECTED_TAG = "Selected";
    /**
     * Rows keyed by author id, built in onCreateView and read in onDestroyView to find which
     * authors were unchecked.
     */
    private Map<String, View> mAuthorViews = new HashMap<>();
    /**
     * Rows keyed by tag topic name; the selection of each is compared with its SELECTED_TAG marker
     * on destroy.
     */
    private Map<String, View> mTagsViews = new HashMap<>();
    /**
     * Rows keyed by event id, holding only events that are both subscribed and currently ongoing.
     */
    private Map<String, View> mEventViews = new HashMap<>();


    /**
     * Toggles the checkbox of the row stored under id in the given map; an unknown id or a row
     * without a checkbox_background view is ignored. Nothing is saved here, the state is read back
     * in onDestroyView.
     */
    private void handleClickCheckbox(String id, Map<String, View> mViews) {
        View view = mViews.get(id);
        if(view != null) {
            View checkbox = view.findViewById(R.id.checkbox_background);
            if(checkbox != null){
                handleMyCheckbox(checkbox, !checkbox.isSelected());
            }
        }
    }

    /**
     * Applies one selected state to the checkbox background, its mark and its label, and swaps the
     * label text between the selected and not-selected strings, so the row's look and its
     * isSelected value, which onDestroyView reads, match.
     */
    private void handleMyCheckbox(View checkbox, boolean state) {
        checkbox.setSelected(state);
        checkbox.findViewById(R.id.mark).setSelected(state);
        checkbox.findViewById(R.id.name).setSelected(state);
        ((TextView)checkbox.findViewById(R.id.name))
                .setText(state ? R.string.settings_notifications_selected
                        : R.string.settings_notifications_not_selected);
    }

    /**
     * Dims the screen when the master switch is off. With isAfterForceSwitchToFalse true only the
     * look is updated; otherwise the switch state is also stored and, when turned on, getFcmToken
     * is called to register the device token again. Does nothing before the fragment has a view.
     */
    private void handleNotificationSwitch(boolean isAfterForceSwitchToFalse) {
        if(getView() != null) {
            final boolean isNotificationSwitchIsChecked = ((Switch) getView()
                    .findViewById(R.id.settings_notifications_enable_switch)).isChecked();
            makeAlpha(!isNotificationSwitchIsChecked);
            if(!isAfterForceSwitchToFalse) {
                final SharedPreferences preferences
                        = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
                preferences.edit().putBoolean("com.fenbelix.tvmag.fr.settings.notifications",
                        isNotificationSwitchIsChecked).apply();
                if(isNotificationSwitchIsChecked) {
                    // Re-enregistrer le token quand l'utilisateur choisit de l'actier à nouveau.
                    OtherDownloadService.getFcmToken(getActivity());
                }
            }
        }
    }

    /**
     * With true the options part drops to 0.5 alpha and enable_push_layout and clickable_catcher
     * become visible; with false the part returns to full alpha and both views are removed from
     * layout.
     */
    private void makeAlpha(boolean isMakeAlpha) {
        if (getView() != null) {
            getView().findViewById(R.id.notification_alpha_part).setAlpha(isMakeAlpha ? 0.5f : 1f);
            getView().findViewById(R.id.enable_push_layout)
                    .setVisibility(isMakeAlpha ? View.VISIBLE : View.GONE);
            getView().findViewById(R.id.clickable_catcher)
                    .setVisibility(isMakeAlpha ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The switch already holds the stored value from onCreateView, so passing true only
        // refreshes the dimming without writing preferences or requesting a token.
        handleNotificationSwitch(true);
    }

    /**
     * Handles the six switches, which get this listener only after their stored values are set, so
     * it runs on user changes and on setChecked calls such as the one in onClick. Each case saves
     * its own preference key and sends stat 14 with the option label and new state; the news and
     * programs cases also change their push topic.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        HashMap<String, Object> params = new HashMap<>();
        switch(compoundButton.getId()){
            case R.id.settings_notifications_enable_switch:
                // false is committed synchronously first, then handleNotificationSwitch(false)
                // applies the real checked state, so the value left stored is the switch state b.
                getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("com.fenbelix.tvmag.fr.settings.notifications", false).commit();
                handleNotificationSwitch(false);
                params.put("value", getString(R.string.settings_notifications_option_enable_text));
                params.put("is_subsribe", b);
                StatsManager.handleStat(getActivity(),
                        14, params);
                break;
            // Vibration, sound and weekly only store the value; no push topic is touched for them.
            case R.id.settings_notifications_option_vibration_switch:
                getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("com.fenbelix.tvmag.fr.settings.notifications.vibration", b).apply();
                params.put("value", getString(R.string.settings_notifications_option_vibration_text));
                params.put("is_subsribe", b);
                StatsManager.handleStat(getActivity(),
                        14, params);
                break;
            case R.id.settings_notifications_option_sound_switch:
                getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("com.fenbelix.tvmag.fr.settings.notifications.sound", b).apply();
                params.put("value", getString(R.string.settings_notifications_option_sound_text));
                params.put("is_subsribe", b);
                StatsManager.handleStat(getActivity(),
                        14, params);
                break;
            case R.id.settings_notifications_periodical_news_switch:
                getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("com.fenbelix.tvmag.fr.settings.notifications.news", b).apply();
                // The topic follows the switch: on subscribes, off unsubscribes.
                BaseDownloadService.subscribePush(getActivity(), "graphql_tvmag_articles", b);
                params.put("value", getString(R.string.settings_notifications_periodical_news_header));
                params.put("is_subsribe", b);
                StatsManager.handleStat(getActivity(),
                        14, params);
                break;
            case R.id.settings_notifications_periodical_programs_switch:
                getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("com.fenbelix.tvmag.fr.settings.notifications.programs", b).apply();
                BaseDownloadService.subscribePush(getActivity(), "graphql_tvmag_programs", b);
                params.put("value", getString(R.string.settings_notifications_periodical_programs_header));
                params.put("is_subsribe", b);
                StatsManager.handleStat(getActivity(),
                        14, params);
                break;
            case R.id.settings_notifications_periodical_weekly_switch:
                getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("com.fenbelix.tvmag.fr.settings.notifications.weekly", b).apply();
                params.put("value", getString(R.string.settings_notifications_periodical_weekly_header));
                params.put("is_subsribe", b);
                StatsManager.handleStat(getActivity(),
                        14, params);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        HashMap<String, Object> params = new HashMap<>();
        // The enable button stores true and checks the master switch; when the switch was off,
        // setChecked fires onCheckedChanged, which saves the state, undims the screen and requests
        // the token. Stat 40 is sent before the save, stat 14 after it.
        if(view.getId() == R.id.enable_push_button){
            StatsManager.handleStat(requireActivity(),
                    40, null);
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                    .putBoolean("com.fenbelix.tvmag.fr.settings.notifications", true).commit();
            ((Switch) getView()
                    .findViewById(R.id.settings_notifications_enable_switch)).setChecked(true);
            params.put("value", getString(R.string.settings_notifications_option_enable_text));
            params.put("is_subsribe", true);
            StatsManager.handleStat(getActivity(),
                    14, params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every switch defaults to true when its key has never been written, so a fresh install
        // shows everything enabled. The listeners are attached only after all setChecked calls,
        // otherwise loading the values would trigger saves and stats.
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Загружаем текущие значения переключателей
        //
        final SharedPreferences preferences = getActivity()
                .getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
        ((Switch) view.findViewById(R.id.settings_notifications_enable_switch))
                .setChecked(preferences.getBoolean("com.fenbelix.tvmag.fr.settings.notifications",
                        true));
        ((Switch) view.findViewById(R.id.settings_notifications_option_vibration_switch))
                .setChecked(preferences
                        .getBoolean("com.fenbelix.tvmag.fr.settings.notifications.vibration",
                                true));
        ((Switch) view.findViewById(R.id.settings_notifications_option_sound_switch))
                .setChecked(preferences
                        .getBoolean("com.fenbelix.tvmag.fr.settings.notifications.sound",
                                true));
        ((Switch) view.findViewById(R.id.settings_notifications_periodical_news_switch))
                .setChecked(preferences.getBoolean(
                        "com.fenbelix.tvmag.fr.settings.notifications.news", true));
        ((Switch) view.findViewById(R.id.settings_notifications_periodical_programs_switch))
                .setChecked(preferences.getBoolean(
                        "com.fenbelix.tvmag.fr.settings.notifications.programs", true));
        ((Switch) view.findViewById(R.id.settings_notifications_periodical_weekly_switch))
                .setChecked(preferences.getBoolean(
                        "com.fenbelix.tvmag.fr.settings.notifications.weekly", true));

        ((Switch) view.findViewById(R.id.settings_notifications_enable_switch)).setOnCheckedChangeListener(this);
        ((Switch) view.findViewById(R.id.settings_notifications_option_vibration_switch)).setOnCheckedChangeListener(this);
        ((Switch) view.findViewById(R.id.settings_notifications_option_sound_switch)).setOnCheckedChangeListener(this);
        ((Switch) view.findViewById(R.id.settings_notifications_periodical_news_switch)).setOnCheckedChangeListener(this);
        ((Switch) view.findViewById(R.id.settings_notifications_periodical_programs_switch)).setOnCheckedChangeListener(this);
        ((Switch) view.findViewById(R.id.settings_notifications_periodical_weekly_switch)).setOnCheckedChangeListener(this);

        // The back view closes the screen through the activity's back handling.
        view.findViewById(R.id.back).setOnClickListener(view12 -> getActivity().onBackPressed());
        view.findViewById(R.id.enable_push_button).setOnClickListener(this);

        // Only ids also found in ArticleCommons.sEvents and currently ongoing get a row; other
        // stored ids stay in preferences, since onDestroyView only removes ids of unchecked rows.
        final Set<String> eventSet = getActivity()
                .getSharedPreferences("com.fenbelix.tvmag.fr.settings",
                        Context.MODE_PRIVATE).getStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", new TreeSet<>());
        final ViewGroup eventsParent = view.findViewById(R.id.events_items);
        eventsParent.removeAllViews();
        boolean isFirst = true;
        View tmpView;
        for(String id : eventSet){
            if(ArticleCommons.sEvents.get(id) != null
                    && ArticleCommons.sEvents.get(id).isCurrentlyOngoing()){
                tmpView = inflater.inflate(R.layout.view_notification_item, null);
                ((TextView)tmpView.findViewById(R.id.title))
                        .setText(ArticleCommons.sEvents.get(id).getTitle());
                // Every listed event is subscribed, so its row starts checked.
                handleMyCheckbox(tmpView.findViewById(R.id.checkbox_background), true);
                tmpView.findViewById(R.id.layout).setOnClickListener(view1 -> handleClickCheckbox(id, mEventViews));
                // The first row hides its separator so the list has no divider above its top item.
                if(isFirst){
                    tmpView.findViewById(R.id.separator).setVisibility(View.GONE);
                    isFirst = false;
                }
                mEventViews.put(id, tmpView);
                eventsParent.addView(tmpView);
            }
        }
        //noinspection ConstantConditions
        view.findViewById(R.id.events_top_layout).setVisibility(eventsParent
                .getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // Иконка авторов можеть присутствовать в настройке только если пользователь
        // следует хоть за одним
        //
        final SharedPreferences authorsPref
                = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new",
                        Context.MODE_PRIVATE);
        // Each key of the author preferences file is an author id; the whole authors section is
        // hidden when the file has no entries.
        if(authorsPref.getAll() != null && authorsPref.getAll().size() > 0) {
            final ViewGroup authorsParent = view.findViewById(R.id.authors_items);
            authorsParent.removeAllViews();
            mAuthorViews.clear();
            isFirst = true;
            String text;
            for(String id : authorsPref.getAll().keySet()){
                tmpView = inflater.inflate(R.layout.view_notification_item, null);
                // All stored authors are followed, so every row starts checked.
                handleMyCheckbox(tmpView.findViewById(R.id.checkbox_background), true);
                text = "author_" + id;
                // The stored value is used as the display name only when it is a String; any other
                // type keeps the fallback, e.g. id 42 holding a non-string value shows
                // "author_42".
                if(authorsPref.getAll().get(id) instanceof String) {
                    text = authorsPref.getString(id, "");
                }
                ((TextView) tmpView.findViewById(R.id.title)).setText(text);
                tmpView.findViewById(R.id.layout).setOnClickListener(view1 -> handleClickCheckbox(id, mAuthorViews));
                if(isFirst){
                    tmpView.findViewById(R.id.separator).setVisibility(View.GONE);
                    isFirst = false;
                }
                mAuthorViews.put(id, tmpView);
                authorsParent.addView(tmpView);
            }
        }else{
            view.findViewById(R.id.authors_top_layout).setVisibility(View.GONE);
        }

        // Инициализация списка тегов
        //
        final SharedPreferences tagsPref
                = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save",
                Context.MODE_PRIVATE);
        // allTags removes repeated topics across families, save holds the tags the user already
        // follows, and topFiveTags keeps insertion order so saved tags are listed first, followed
        // by suggested ones.
        final Map<String, String> allTags = new HashMap<>();
        final Map<String, String> save = new HashMap<>();
        final Map<String, String> topFiveTags = new LinkedHashMap<>();
        if(tagsPref.getAll() != null && tagsPref.getAll().size() > 0){
            for(String id : tagsPref.getAll().keySet()){
                // The id doubles as the display name when getString finds no stored name for the
                // key.
                save.put(id, tagsPref.getString(id, id));
                topFiveTags.put(id, tagsPref.getString(id, id));
            }
        }

        final List<TagFamily> tagsValues = ArticleCommons.sTagsFamily;
        if(tagsValues != null){
            // i counts every distinct valid topic found, including ones already saved, so at most
            // five suggestions are considered. Example: saved {A} and family topics A, B, C, D, E,
            // F give rows A, B, C, D, E; F is reached with i at 5 and skipped.
            int i = 0;
            for(TagFamily tagFamily : tagsValues) {
                if(tagFamily.getTags() != null){
                    for(Tag tag : tagFamily.getTags()){
                        // Null tags, empty names or topics, and topics already seen in an earlier
                        // family are skipped and not counted.
                        if(tag != null
                                && !TextUtils.isEmpty(tag.getName())
                                && !TextUtils.isEmpty(tag.getTopicName())
                                && !allTags.containsKey(tag.getTopicName())) {
                            allTags.put(tag.getTopicName(), tag.getName());
                            if(i < 5 && !topFiveTags.containsKey(tag.getTopicName())){
                                topFiveTags.put(tag.getTopicName(), tag.getName());
                            }
                            i++;
                        }
                    }
                }
            }
        }
        if(topFiveTags.size() > 0){
            isFirst = true;
            final ViewGroup tagsGroup = (ViewGroup) view
                    .findViewById(R.id.tags_items);
            tagsGroup.removeAllViews();
            mTagsViews.clear();
            for(String id : topFiveTags.keySet()){
                tmpView = inflater.inflate(R.layout.view_notification_item, null);
                // Saved tags start checked and carry SELECTED_TAG; suggestions start unchecked
                // with a null tag. onDestroyView compares this marker with the final selection to
                // subscribe or unsubscribe only the tags whose state changed.
                handleMyCheckbox(tmpView.findViewById(R.id.checkbox_background),
                        save.containsKey(id));
                if(save.containsKey(id)){
                    tmpView.findViewById(R.id.checkbox_background).setTag(SELECTED_TAG);
                }else {
                    tmpView.findViewById(R.id.checkbox_background).setTag(null);
                }
                ((TextView)tmpView.findViewById(R.id.title)).setText(topFiveTags.get(id));
                tmpView.findViewById(R.id.layout).setOnClickListener(view1 -> handleClickCheckbox(id, mTagsViews));
                if(isFirst){
                    tmpView.findViewById(R.id.separator).setVisibility(View.GONE);
                    isFirst = false;
                }
                mTagsViews.put(id, tmpView);
                tagsGroup.addView(tmpView);
            }
        }else {
            view.findViewById(R.id.tags_top_layout).setVisibility(View.GONE);
        }

        // Если версия выше ореоса, то скрыть выбор звука и вибрации
        if(UtilsBase.hasOreo()){
            // On Oreo and later the sound and vibration switches are hidden, though their stored
            // values are still loaded and reported in onStop.
            view.findViewById(R.id.sound_vibration_layout).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Сохраняем выбор пользователя в отношении событий
        //
        final Set<String> validEventSet = new TreeSet<>();
        // Copying into a new TreeSet leaves the set returned by getStringSet unmodified, as
        // SharedPreferences requires, and the copy keeps stored ids that had no row.
        validEventSet.addAll(getActivity()
                .getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                .getStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", new TreeSet<>()));
        boolean isNeedToRefreshEvents = false;
        Map<String, Object> params;
        // Only unchecked rows act: each unsubscribes its events topic, leaves the set and sends
        // stat 35 with the event title and topic.
        for(String id : mEventViews.keySet()){
            if(!mEventViews.get(id)
                    .findViewById(R.id.checkbox_background).isSelected()){
                BaseDownloadService.subscribePush(getActivity(),
                        CommonsBase.GCM_PREFIX_EVENTS + id, false);
                validEventSet.remove(id);
                isNeedToRefreshEvents = true;

                params = new HashMap<>();
                params.put("event_name", ((TextView) mEventViews.get(id).
                        findViewById(R.id.title)).getText().toString());
                params.put("topic_value",
                        CommonsBase.GCM_PREFIX_EVENTS + id);
                params.put("is_subsribe", false);
                StatsManager.handleStat(getActivity(),
                        35, params);
            }
        }
        // The set is written and the main home-page section URI is notified only when at least one
        // event was dropped, so observers of that section can reload.
        if(isNeedToRefreshEvents){
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                    .putStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", validEventSet).commit();
            getActivity().getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry
                    .INSTANCE.buildSectionCategory(GraphQLCategories.MAIN_HP), null);
        }

        // Сохранение данных об авторах
        //
        final SharedPreferences.Editor editAuthors
                = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new",
                        Context.MODE_PRIVATE).edit();
        // Unchecked authors are unsubscribed from their authors topic, removed from the author
        // preferences and reported with stat 9005; checked ones stay as stored.
        for(String id : mAuthorViews.keySet()){
            if(!mAuthorViews.get(id)
                    .findViewById(R.id.checkbox_background).isSelected()){
                BaseDownloadService.subscribePush(getActivity(),
                        CommonsBase.GCM_PREFIX_AUTHORS + id, false);
                editAuthors.remove(id);

                params = new HashMap<>();
                params.put("author_name",
                        (((TextView) mAuthorViews.get(id)
                                .findViewById(R.id.title)).getText().toString()));
                params.put("is_subsribe", false);
                params.put("location", "parameters");
                StatsManager.handleStat(getActivity(),
                        9005, params);
            }
        }
        // commit writes synchronously; when no author was removed the editor holds no changes.
        editAuthors.commit();

        // Сохранение выбора пользователя!
        //
        for(String id : mTagsViews.keySet()){
            // A tag row acts only when its selection differs from its start: unchecked with the
            // SELECTED_TAG marker means unfollow, checked with no marker means follow.
            // subscribeToHotTag receives the id, the shown name and the new state, and stat 14
            // reports the hot-tag topic.
            if((!mTagsViews.get(id)
                    .findViewById(R.id.checkbox_background).isSelected()
                    && mTagsViews.get(id).findViewById(R.id.checkbox_background).getTag() != null)
                    || (mTagsViews.get(id)
                    .findViewById(R.id.checkbox_background).isSelected()
                    && mTagsViews.get(id).findViewById(R.id.checkbox_background).getTag() == null)){
                OtherDownloadService.subscribeToHotTag(getActivity(), id,
                        (((TextView) mTagsViews.get(id)
                                .findViewById(R.id.title)).getText().toString()),
                        mTagsViews.get(id)
                                .findViewById(R.id.checkbox_background).isSelected());
                params = new HashMap<>();
                params.put("value",
                        CommonsBase.GCM_PREFIX_HOT_TAGS + id);
                params.put("is_subsribe",
                        mTagsViews.get(id)
                        .findViewById(R.id.checkbox_background).isSelected());
                StatsManager.handleStat(getActivity(),
                        14, params);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stat 116 is sent each time the fragment starts.
        StatsManager.handleStat(getActivity(),
                116, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // send all activated notification settings to the stat
        if(getView() != null){
            // Builds one value from three switches in fixed order, enable, vibration, sound, each
            // followed by an underscore and replaced by "Off" when unchecked. Example: master on,
            // vibration off, sound on gives the enable label, "_Off_", the sound label and a
            // trailing "_". The news, programs and weekly switches are not included; the value is
            // sent as stat 117.
            StringBuilder values = new StringBuilder();
            values.append(((Switch) getView()
                    .findViewById(R.id.settings_notifications_enable_switch)).isChecked() ? getString(R.string.settings_notifications_option_enable)
                : "Off").append("_");
            values.append(((Switch) getView()
                    .findViewById(R.id.settings_notifications_option_vibration_switch)).isChecked() ?
                    getString(R.string.settings_notifications_option_vibration) : "Off").append("_");
            values.append(((Switch) getView()
                    .findViewById(R.id.settings_notifications_option_sound_switch)).isChecked() ?
                    getString(R.string.settings_notifications_option_sound) : "Off").append("_");
            final HashMap<String, Object> params = new HashMap<>();
            params.put("value", values.toString());
            StatsManager.handleStat(getActivity(),
                    117, params);
        }

    }

    /**
     * Creates the fragment with no arguments; all its state comes from preferences and
     * ArticleCommons in onCreateView.
     */
    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }
}
