package fr.fentefen.lefigarov3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import fr.fentefen.lefigarov3.data.model.Event;
import fr.fentefen.lefigarov3.data.model.Live;
import fr.fentefen.lefigarov3.data.model.SectionInfo;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;

public class ArticleCommons {

    public static final boolean IS_CROSS_LINK_ENABLED = true;
    public static final boolean SAVED_CATEGORIES_ENABLED = false;
    public static final boolean SPECIAL_CUISINE_CHANGES = false;
    public static final boolean SPECIAL_MADAME_CHANGES = false;
    public static final boolean TREAT_ENSEMBLE_LIKE_ZOOM = false;

    /**
     * 7 days, or 604,800,000 ms.
     */
    public static final long ARTICLE_CLEAN_UP_TIME = TimeUnit.DAYS.toMillis(7);
    public static final String RECIPE_SAVED_CATEGORY = "recipe";
    /**
     * Null means no home page item type is forced first, so callers must test for null before
     * using it.
     */
    public static final HPItemType FORCED_FIRST_HP_ITEM_TYPE = null;
    /**
     * One view id for each daily title, three in all, in the order of this array.
     */
    public static final int[] GCM_DAILY_TITLES = {R.id.daily_title_1, R.id.daily_title_2, R.id.daily_title_3};

    public static boolean sIsThereAnyLive;
    public static List<Live> sLiveEvents = new ArrayList<>();
    public static Map<Long, SectionInfo> sSectionInfo = new HashMap<>();
    public static Map<String, String> sSectionsNames = new HashMap<>();
    // by push topic, from the configuration
    public static final Map<String, Event> sEvents = new HashMap<>();
    // hot tags (hottags.json)
    public static List<TagFamily> sTagsFamily;
}
