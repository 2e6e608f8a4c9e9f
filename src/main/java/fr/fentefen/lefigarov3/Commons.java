package fr.fentefen.lefigarov3;

/** The sections the database holds from its creation: parallel arrays, one entry a section. */
public class Commons {

    /**
     * The entry at index i of each array describes the same section, so all six arrays must keep
     * the same length and order. Favourites has an empty domain and URL.
     */
    public static final long[] HARD_CODED_CATEGORY_IDS = {GraphQLCategories.MAIN_HP, GraphQLCategories.FAVOURITES,
            GraphQLCategories.FLASH_NEWS, GraphQLCategories.VIDEO, GraphQLCategories.PODCAST};
    public static final String[] HARD_CODED_CATEGORY_NAMES = {"À la une", "Mes favoris", "Flash actu", "Vidéos", "Podcasts"};
    public static final String[] HARD_CODED_RANKING_TYPES = {"hp", "favourites", "flash", "latest", "latest"};
    public static final String[] HARD_CODED_DOMAINS = {"www.lefigaro.fr", "", "www.lefigaro.fr", "video.lefigaro.fr", "www.lefigaro.fr"};
    public static final String[] HARD_CODED_SERVER_IDS = {"hp", "favourites", "flash", "video", "podcast"};
    public static final String[] HARD_CODED_URLS = {"https://www.lefigaro.fr/", "", "https://www.lefigaro.fr/flash-actu",
            "https://video.lefigaro.fr/", "https://www.lefigaro.fr/podcasts"};
}
