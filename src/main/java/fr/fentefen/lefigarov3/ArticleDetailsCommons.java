package fr.fentefen.lefigarov3;

public class ArticleDetailsCommons {

    /**
     * Width over height. At 16/9 (about 1.778), a 360 px wide image is 202.5 px tall.
     */
    public static final float ARTICLE_DETAILS_MAIN_IMAGE_ASPECT_RATIO = 16f / 9f;
    /**
     * At 4/3 (about 1.333), a 360 px wide recipe image is 270 px tall.
     */
    public static final float ARTICLE_DETAILS_RECIPE_MAIN_IMAGE_ASPECT_RATIO = 4f / 3f;
    public static final float ARTICLE_DETAILS_VIDEO_MAIN_IMAGE_ASPECT_RATIO = 16f / 9f;
    /**
     * Factors on a text size: 16 × 1.2 gives 19.2, and 16 × 0.8 gives 12.8.
     */
    public static final float TEXT_HEADER_MULTIPLIER = 1.2f;
    public static final float TEXT_QUOTE_AUTHOR_MULTIPLIER = 0.8f;
    public static final float TEXT_QUOTE_LEGEND_MULTIPLIER = 1.1f;
    public static final float TEXT_SNIPPET_MULTIPLIER = 1.1f;

    public static final boolean CHANGE_LINKS_COLOR = true;
    public static final boolean LINKS_UNDERLINED = false;
    public static final boolean DIFFERENT_TREAT_FLASH = true;
    public static final boolean SHOW_LEGEND_MAIN_MEDIA = true;
    public static final boolean SHOW_SUBSCRIBE_AUTHOR = true;
    public static final boolean SHOW_SUBSCRIBE_CHEF = false;
    public static final boolean SHOW_TAGS = true;

    // fonts of a link block's title and text
    public static final int ARTICLE_DETAILS_LINK_TITLE_FONT = R.font.sourcesanspro_semibold;
    public static final int ARTICLE_DETAILS_LINK_TEXT_FONT = R.font.sourcesanspro_regular;

    /**
     * Index 0 when a favourite is added, index 1 when it is removed.
     */
    public static final int[] FAVOURITES_POP_UP_BODY = {R.string.favourites_pop_up_added, R.string.favourites_pop_up_removed};
}
