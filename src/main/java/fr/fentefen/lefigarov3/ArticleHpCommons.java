package fr.fentefen.lefigarov3;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fr.fentefen.lefigarov3.data.model.helper.WidgetOfflineCategory;

public class ArticleHpCommons {

    public static final boolean HAS_MA_UNE = true;
    public static final boolean HP_CAN_HAVE_PREMIUM = true;
    public static final boolean HP_HAS_LIVE_CARDS = true;
    public static final boolean HP_HAS_SECTION_INFO = false;
    public static final boolean HP_HAS_SOLID_TOP_BAR = true;
    public static final boolean HP_HAS_TRANSPARENT_STATUS_BAR = false;
    public static final boolean MA_UNE_HAS_BACK_KEY = true;
    public static final boolean MA_UNE_OPTION_AS_GFX = false;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Long> HP_CATEGORIES_SELF_DOWNLOAD = Arrays.asList(GraphQLCategories.FAVOURITES);
    public static final List<Long> HP_CATEGORIES_WITHOUT_BAR = Arrays.asList(GraphQLCategories.MA_UNE_GRID, GraphQLCategories.MA_UNE_LIST);
    public static final int RATE_ME_WIDGET_POSITION = 8;

    /**
     * singletonList cannot be modified, so adding a category means replacing the call.
     */
    public static final List<WidgetOfflineCategory> OFFLINE_ADDITIONAL_CATEGORIES = Collections.singletonList(
            new WidgetOfflineCategory("Flash actu", GraphQLCategories.FLASH_NEWS));
    public static final List<WidgetOfflineCategory> WIDGET_ADDITIONAL_CATEGORIES = Collections.singletonList(
            new WidgetOfflineCategory("Flash actu", GraphQLCategories.FLASH_NEWS));
}
