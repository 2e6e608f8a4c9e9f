/*
 * Defines the app's analytics vocabulary as static members read straight from the class: integer
 * TYPE_ event codes grouped by feature, snake_case PARAM_ key strings, mostly camelCase FIREBASE_
 * key strings, and a set of ADJUST_ strings and longs. The class declares no methods and no
 * instance state, so callers never construct it and only read its fields. Every member from
 * TYPE_NEW_INTENT down is static final and initialised with a literal, which makes it a
 * compile-time constant that the Java compiler copies into each class reading it; changing such a
 * value takes effect only after those readers are recompiled. The ADJUST_ fields at the top are
 * not final, so they are read at run time and any code can reassign them.
 */
package fr.fentefen.lefigarov3;

/**
 * Class use to store all constants needed in the whole app for stats.
 */

public class StatsConstants {

    /*--------------------------- Adjust ---------------------------------*/
    public static String ADJUST_APP_TOKEN = "ADJUST_APP_TOKEN_PLACEHOLDER";
    /**
     * ADJUST_APP_TOKEN and the ADJUST_ token strings down to ADJUST_SUBSCRIBE_TRY_TOKEN are the
     * only String members without final. Each is therefore a mutable global: whichever code
     * assigns it last decides what every later reader sees. Because they are not constant
     * expressions, the compiler does not inline them, and they cannot be used as case labels in a
     * switch.
     */
    public static String ADJUST_2ND_RUN_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    public static String ADJUST_3RD_RUN_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    public static String ADJUST_ARTICLE_PAGE_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    public static String ADJUST_HP_PAGE_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    public static String ADJUST_SEARCH_PAGE_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    public static String ADJUST_SUBSCRIBE_SUCCESS_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    public static String ADJUST_SUBSCRIBE_TRY_TOKEN = "ADJUST_EVENT_TOKEN_PLACEHOLDER";
    // Adjust app secret parts
    public static long ADJUST_SECRET_ID = 0L;
    /**
     * ADJUST_SECRET_ID and ADJUST_INFO_1 to ADJUST_INFO_4 are five separate non-final long statics
     * rather than one array or object. Each is therefore read and assigned on its own, and nothing
     * in this class keeps them consistent with each other or checks their values.
     */
    public static long ADJUST_INFO_1 = 0L;
    public static long ADJUST_INFO_2 = 0L;
    public static long ADJUST_INFO_3 = 0L;
    public static long ADJUST_INFO_4 = 0L;

    /**
     * Opens a general run of event codes that uses the small numbers 1 to 45 instead of a
     * per-feature thousands block. Within that run, 7 and 22 are not taken by any constant in this
     * class. Section headings such as "Push notifications" and "Ads" mark only the lines next to
     * them.
     */
    public static final int TYPE_NEW_INTENT = 1;

    /*--------------------------- Push notifications ---------------------------------*/
    public static final int TYPE_PUSH_OPENED = 2;

    /*--------------------------- App open source ---------------------------------*/
    public static final int TYPE_OPEN_EXTERNAL_APP = 3;

    /*--------------------------- Ads ---------------------------------*/
    public static final int TYPE_AD_CLICKED = 4;
    /**
     * The three ad outcomes take consecutive codes: clicked 4, viewed 5, failed 6. They are
     * separate from TYPE_CLOSE_ADS, which has a block of its own at 8001.
     */
    public static final int TYPE_AD_VIEWED = 5;
    public static final int TYPE_AD_FAILED = 6;

    /**
     * The custom tab and webview codes are two different opening paths, 8 and 9. Code 7, which
     * would sit before them, is unused.
     */
    public static final int TYPE_OPEN_CUSTOM_TAB = 8;
    public static final int TYPE_OPEN_WEBVIEW = 9;

    /**
     * The subscription codes run 10, 11, 12 in the order try, success, failure. The pair of try
     * and success names also appears among the ADJUST_ token fields, but nothing in this class
     * connects a code to a token.
     */
    public static final int TYPE_SUBSCRIPTION_TRY = 10;
    public static final int TYPE_SUBSCRIPTION_SUCCESSFUL = 11;
    public static final int TYPE_SUBSCRIPTION_FAILURE = 12;

    /**
     * Codes 13 to 16 cover a general slide, push subscription, external link and external app
     * download. TYPE_EXTERNAL_LINK (15) is distinct from the 15001–15014 election codes, which
     * only share the leading digits.
     */
    public static final int TYPE_GENERAL_SLIDE = 13;
    public static final int TYPE_PUSH_SUBSCRIBE = 14;
    public static final int TYPE_EXTERNAL_LINK = 15;
    public static final int TYPE_DOWNLOAD_EXTERNAL_APP = 16;

    /**
     * The login codes 17 to 20 run consecutively from the login of a user, through the login view
     * and its already-subscribed button, to the forgotten-login button.
     */
    public static final int TYPE_LOGIN_USER = 17;
    public static final int TYPE_LOGIN_VIEW = 18;
    public static final int TYPE_LOGIN_ALREADY_SUBSCRIBE_BUTTON = 19;
    public static final int TYPE_FORGOT_LOGIN_BUTTON = 20;

    public static final int TYPE_FAVOURITE_VIEW = 21;

    /**
     * The value 212 lies outside both the 1–45 run declared around it and the 101–135 settings
     * run. A search over this whole class by value, not by position, is the only way to see which
     * numbers are already taken.
     */
    public static final int TYPE_BURGER_MENU_PRESSED = 212;
    public static final int TYPE_FAB_PRESSED = 24;
    /**
     * Declared after the value 24 although it holds 23. Declaration order has no effect on values,
     * so the order of lines in this file does not show which numbers are free.
     */
    public static final int TYPE_P2R = 23;
    public static final int TYPE_SEARCH_VIEW = 25;
    public static final int TYPE_SEARCH_RESULT = 26;

    public static final int TYPE_CREATE_ACCOUNT_VIEW = 27;
    public static final int TYPE_CREATE_ACCOUNT_SUCCESSFUL = 28;
    public static final int TYPE_CREATE_ACCOUNT_FAILURE = 29;
    public static final int TYPE_PREMIUM_SUBSCRIBE_VIEW = 30;

    /**
     * The second and third app starts get consecutive codes, 31 and 32, distinct from
     * TYPE_NEW_INTENT (1), which is also tied to launching.
     */
    public static final int TYPE_2ND_START_OF_APP = 31;
    public static final int TYPE_3RD_START_OF_APP = 32;

    public static final int TYPE_LOGOUT_VIEW = 33;
    public static final int TYPE_LOGOUT_ACTION = 34;
    /**
     * Codes 33 to 41 continue the general run with logout view and action, event subscription,
     * last swipe, golf results, game app install, tag search, the main notification switch and
     * menu view. Each is one above the previous.
     */
    public static final int TYPE_EVENT_SUBSCRIBE = 35;
    public static final int TYPE_LAST_SWIPE = 36;
    public static final int TYPE_SEE_GOLF_RESULTS = 37;
    public static final int TYPE_GAME_APP_INSTALL = 38;
    public static final int TYPE_SEARCH_TAG = 39;
    public static final int TYPE_MAIN_NOTIFICATION_SWITCH = 40;
    public static final int TYPE_MENU_VIEW = 41;

    /**
     * Codes 42 to 45 close the general run; the next free small number after them is 46 within
     * this class.
     */
    public static final int TYPE_SKIP_ON_BOARDING = 42;
    public static final int TYPE_ALREADY_SUBSCRIBE_BUTTON = 43;
    public static final int TYPE_ON_BOARDING_VIEW = 44;
    public static final int TYPE_DAILY_QUIZ_ANSWER = 45;

    /**
     * PARAM_DATE and PARAM_ELECTION_TYPE are keys, not codes, placed among the TYPE_ constants.
     * PARAM_ and TYPE_ members are interleaved through the file. PARAM_DATE holds the same text,
     * "date", as FIREBASE_DATE, while the election key differs between families: "election_type"
     * here and "electionType" in FIREBASE_ELECTION_TYPE.
     */
    public static final String PARAM_DATE = "date";
    public static final String PARAM_ELECTION_TYPE = "election_type";

    /**
     * Election codes live in the 15000 block: 15001–15003 for subscribe, landing and see-result,
     * then 15012–15014 for the dynamic election screen. The values 15004–15011 are not assigned in
     * this class.
     */
    public static final int TYPE_ELECTIONS_SUBSCRIBE = 15001;
    public static final int TYPE_ELECTIONS_LP = 15002;
    public static final int TYPE_ELECTIONS_SEE_RESULT = 15003;
    public static final int TYPE_DYNAMIC_ELECTION_VIEW = 15012;
    public static final int TYPE_DYNAMIC_ELECTION_REFRESH = 15013;
    public static final int TYPE_DYNAMIC_ELECTION_SEE_RESULTS = 15014;

    /**
     * The rate-me widget uses the 5000 block with five consecutive codes, 5001 to 5005, covering
     * view, vote, feedback, close and the rate view.
     */
    public static final int TYPE_RATE_ME_WIDGET_VIEW = 5001;
    public static final int TYPE_RATE_ME_WIDGET_VOTE = 5002;
    public static final int TYPE_RATE_ME_WIDGET_FEEDBACK = 5003;
    public static final int TYPE_RATE_ME_WIDGET_CLOSE = 5004;
    public static final int TYPE_RATE_ME_VIEW_RATE = 5005;

    /*--------------------------- Media ---------------------------------*/

    public static final int TYPE_MEDIA_BRIGHTCOVE_ACTION = 4001;
    /**
     * From here the feature groups use one block per thousand, with the first code at N001: games
     * 1001, convo 2001, gazette 3001, media 4001, rate-me 5001, comments 6001, horoscope 7001,
     * close ads 8001, articles 9001, livescore 10001, programs 11001, pleiads 12001, home page
     * 13001, premium 14001, elections 15001, hotel 16001, live 20001, kiosk 21001, recipes 22001,
     * push pop-up 23001, welcome pack 24001 and radio widget 25001. For example, 22012 reads as
     * block 22000, slot 12.
     */
    public static final int TYPE_MEDIA_BRIGHTCOVE_STOPPED = 4002;
    public static final int TYPE_MEDIA_DIAPORAMA_VIEWED = 4003;
    public static final int TYPE_MEDIA_VIDEO_VIEWED = 4004;

    /*--------------------------- Live TV ---------------------------------*/

    public static final int TYPE_CLICK_CLOSE_LIVE_BUTTON = 20018;

    /*--------------------------- Settings ---------------------------------*/
    public static final int TYPE_SETTINGS_RESET_VIEW = 101;
    /**
     * Settings codes use a separate three-digit run, 101 to 135, with no gaps in this class. The
     * reset screen takes 101 for the view and 102 for its use.
     */
    public static final int TYPE_SETTINGS_RESET_USE = 102;

    /**
     * The MA_UNE settings codes 103–107 follow one another: add view, modify view, single
     * modification, final modification and settings view.
     */
    public static final int TYPE_SETTINGS_MA_UNE_ADD_VIEW = 103;
    public static final int TYPE_SETTINGS_MA_UNE_MODIFY_VIEW = 104;
    public static final int TYPE_SETTINGS_MA_UNE_MODIFY_SINGLE = 105;
    public static final int TYPE_SETTINGS_MA_UNE_MODIFY_FINAL = 106;
    public static final int TYPE_SETTINGS_MA_UNE_SETTINGS_VIEW = 107;

    /**
     * Most settings screens come as a VIEW code followed by a SET code one higher: 108/109,
     * 110/111, 114/115, 124/125, 126/127, 128/129 and 134/135. This keeps opening a screen
     * distinct from changing a value on it.
     */
    public static final int TYPE_SETTINGS_DEFAULT_TAB_VIEW = 108;
    public static final int TYPE_SETTINGS_DEFAULT_TAB_SET = 109;

    public static final int TYPE_SETTINGS_FONT_SIZE_VIEW = 110;
    public static final int TYPE_SETTINGS_FONT_SIZE_SET = 111;
    public static final int TYPE_SETTINGS_LEGAL_VIEW = 112;


    /**
     * TYPE_SETTINGS_CONTACT_US (113) and TYPE_SETTINGS_CONTACT (132) are two different codes
     * despite their similar names. Anything comparing a received code must name the one it means.
     */
    public static final int TYPE_SETTINGS_CONTACT_US = 113;

    public static final int TYPE_SETTINGS_NIGHT_MODE_VIEW = 114;
    public static final int TYPE_SETTINGS_NIGHT_MODE_SET = 115;

    public static final int TYPE_SETTINGS_NOTIFICATION_VIEW = 116;
    /**
     * TYPE_SETTINGS_NOTIFICATION_FULL_SET (117) pairs with the notification view code 116 in the
     * same VIEW-then-SET pattern, with FULL in its name.
     */
    public static final int TYPE_SETTINGS_NOTIFICATION_FULL_SET = 117;

    public static final int TYPE_SETTINGS_MAIN_VIEW = 118;

    public static final int TYPE_SETTINGS_FAQ_PRESSED = 119;
    public static final int TYPE_SETTINGS_RECOMMEND_APP_PRESSED = 120;
    public static final int TYPE_SETTINGS_OTHER_APPS_PRESSED = 121;

    /**
     * The account codes 122 and 123 are separate from the general create-account codes 27–29 and
     * from TYPE_PREMIUM_PAYWALL_ACTIVATE_ACCOUNT_BUTTON (14003).
     */
    public static final int TYPE_SETTINGS_ACTIVATE_ACCOUNT_PRESSED = 122;
    public static final int TYPE_SETTINGS_CREATE_ACCOUNT_PRESSED = 123;

    public static final int TYPE_SETTINGS_WIDGET_VIEW = 124;
    public static final int TYPE_SETTINGS_WIDGET_SET = 125;

    public static final int TYPE_SETTINGS_DOWNLOAD_ALL_VIEW = 126;
    public static final int TYPE_SETTINGS_DOWNLOAD_ALL_SET = 127;

    public static final int TYPE_SETTINGS_PHABLET_VIEW = 128;
    public static final int TYPE_SETTINGS_PHABLET_SET = 129;

    /**
     * Codes 130 to 135 finish the settings run: manage account, menu category, contact, support
     * view and the newsletter VIEW/SET pair.
     */
    public static final int TYPE_SETTINGS_MANAGE_ACCOUNT = 130;
    public static final int TYPE_SETTINGS_MENU_CATEGORY = 131;

    public static final int TYPE_SETTINGS_CONTACT = 132;
    public static final int TYPE_SETTINGS_SUPPORT_VIEW = 133;

    public static final int TYPE_SETTINGS_NEWSLETTER_VIEW = 134;
    public static final int TYPE_SETTINGS_NEWSLETTER_SET = 135;

    /*--------------------------- articles ---------------------------------*/

    public static final int TYPE_ARTICLE_SWIPE = 9001;
    /**
     * The article codes 9001–9013 skip 9011.
     */
    public static final int TYPE_ARTICLE_SCROLL_TO_END = 9002;
    public static final int TYPE_ARTICLE_SEEN = 9003;
    public static final int TYPE_ARTICLE_TAG_SUBSCRIBE = 9004;
    public static final int TYPE_ARTICLE_AUTHOR_SUBSCRIBE = 9005;
    public static final int TYPE_ARTICLE_NAVIGATION_SHARE = 9006;
    public static final int TYPE_ARTICLE_COMMENT = 9007;
    public static final int TYPE_ARTICLE_SHARE = 9008;
    public static final int TYPE_ARTICLE_FAVOURITE = 9009;
    public static final int TYPE_ARTICLE_LINK_RECIPE = 9010;
    public static final int TYPE_ARTICLE_REPORT_MISTAKE_VIEW = 9012;
    public static final int TYPE_ARTICLE_REPORT_MISTAKE_SENT = 9013;
    /**
     * From here the article codes use five digits, 90014 to 90029, so the article constants span
     * two numeric ranges. A value near either range needs checking against both before it is
     * reused.
     */
    public static final int TYPE_ARTICLE_SCROLL_PROGRESS = 90014;
    public static final int TYPE_ARTICLE_CROSS_CLICK = 90015;

    /**
     * Codes 90016–90029 run without gaps, covering magazine folders, summaries, file download,
     * author screens, sponsored content, live buttons and the product block.
     */
    public static final int TYPE_ARTICLE_MAGAZINE_PARENT_FOLDER = 90016;
    public static final int TYPE_ARTICLE_SUGGESTED_MAGAZINE_ARTICLE = 90017;
    public static final int TYPE_ARTICLE_SUMMARY_CLICK = 90018;
    public static final int TYPE_ARTICLE_SUMMARY_DISPLAY_MORE = 90019;
    public static final int TYPE_ARTICLE_DOWNLOAD_FILE = 90020;
    public static final int TYPE_ARTICLE_AUTHOR_VIEW = 90021;
    public static final int TYPE_ARTICLE_AUTHOR_CLICK = 90022;
    public static final int TYPE_AUTHOR_ARTICLES_LIST_VIEW = 90023;
    public static final int TYPE_ARTICLE_SPONSORED_CONTENT_CLICK = 90024;
    public static final int TYPE_ARTICLE_LIVE_REMINDER_BUTTON_CLICK = 90025;
    public static final int TYPE_ARTICLE_LIVE_LIVE_BUTTON_CLICK = 90026;
    public static final int TYPE_ARTICLE_PRODUCT_BLOCK_TAB_SWITCH = 90027;
    public static final int TYPE_ARTICLE_PRODUCT_BLOCK_CTA_ECOMMERCE = 90028;
    public static final int TYPE_ARTICLE_PRODUCT_BLOCK_EXPAND_ECOMMERCE = 90029;



    /*--------------------------- comments ---------------------------------*/

    public static final int TYPE_COMMENT_SENT_COMMENT = 6001;
    /**
     * The comments block covers 6001–6005. A second set of comment codes, 20008–20013, sits in the
     * live block further down, so comment events use two numeric ranges.
     */
    public static final int TYPE_COMMENT_OPENED = 6002;
    public static final int TYPE_SCROLL_TO_LOAD_MORE = 6003;
    public static final int TYPE_COMMENT_SUBSCRIBE_BUTTON = 6004;
    public static final int TYPE_POST_COMMENT_VIEW = 6005;

    /**
     * TYPE_CLOSE_ADS is the only constant in the 8000 block and is separate from the ad outcome
     * codes 4, 5 and 6.
     */
    public static final int TYPE_CLOSE_ADS = 8001;

    /*--------------------------- horoscope ---------------------------------*/
    public static final int TYPE_HOROSCOPE_LINK_ASTRO = 7001;
    /**
     * The horoscope codes 7001–7003 are consecutive. Their keys are PARAM_HOROSCOPE_SIGN, TYPE and
     * PERIOD, which appear as signName, signType and signPeriod in the FIREBASE_ family.
     */
    public static final int TYPE_HOROSCOPE_SUBSCRIBE_PUSH = 7002;
    public static final int TYPE_HOROSCOPE_SEE = 7003;

    /*--------------------------- hotel ---------------------------------*/
    public static final int TYPE_HOTEL_MORE_INFORMATION = 16001;
    /**
     * The hotel codes 16001–16003 are consecutive: more information, book by phone and book
     * online.
     */
    public static final int TYPE_HOTEL_BOOK_BY_PHONE = 16002;
    public static final int TYPE_HOTEL_BOOK_ONLINE = 16003;

    /*--------------------------- convo ---------------------------------*/
    public static final int TYPE_CONVO_OPENED = 2001;

    /*--------------------------- gazette ---------------------------------*/
    public static final int TYPE_GAZETTE_VIEW = 3001;
    /**
     * The gazette codes 3001–3006 are consecutive. The three OPENED codes 3003–3005 record which
     * kind of viewer was opened, so each opening maps to exactly one of them.
     */
    public static final int TYPE_GAZETTE_SLIDE = 3002;
    public static final int TYPE_GAZETTE_OPENED_WEBVIEW = 3003;
    public static final int TYPE_GAZETTE_OPENED_BRIGHTCOVE = 3004;
    public static final int TYPE_GAZETTE_OPENED_YOUTUBE = 3005;
    public static final int TYPE_GAZETTE_SHARE = 3006;

    /*--------------------------- games ---------------------------------*/
    public static final int TYPE_GAMES_NEW_HOME_VIEW = 1001;
    /**
     * The games block runs 1001–1011 without gaps. All of its codes except the last carry NEW_ in
     * their names; 1011 records opening from the home page.
     */
    public static final int TYPE_GAMES_NEW_GAME_HP_VIEW = 1002;
    public static final int TYPE_GAMES_NEW_GAME_VIEW = 1003;
    public static final int TYPE_GAMES_NEW_GAME_ENDING_VIEW = 1004;
    public static final int TYPE_GAMES_NEW_RULES_VIEW = 1005;
    public static final int TYPE_GAMES_NEW_LIMIT_VIEW = 1006;
    public static final int TYPE_GAMES_NEW_LAUNCH_GAME_ACTION = 1007;
    public static final int TYPE_GAMES_NEW_SOUND_SETTINGS_ACTION = 1008;
    public static final int TYPE_GAMES_NEW_LEADER_BOARD_ACTION = 1009;
    public static final int TYPE_GAMES_NEW_ACHIEVEMENTS_ACTION = 1010;
    public static final int TYPE_GAMES_OPEN_FROM_HP = 1011;

    /*--------------------------- kiosk ---------------------------------*/
    public static final int TYPE_KIOSK_PDF_VIEW = 21001;
    /**
     * The kiosk codes 21001–21005 are consecutive: PDF view, widget view, and summary, download
     * and open clicks.
     */
    public static final int TYPE_KIOSK_WIDGET_VIEW = 21002;
    public static final int TYPE_KIOSK_SUMMARY_CLICK = 21003;
    public static final int TYPE_KIOSK_DOWNLOAD_CLICK = 21004;
    public static final int TYPE_KIOSK_OPEN_CLICK = 21005;

    /*--------------------------- programs ---------------------------------*/
    public static final int TYPE_PROGRAM_POST_TWEET = 11001;
    /**
     * The program codes span 11001–11028. The values 11004 and 11006 are not assigned in this
     * class, so the program constants are not a contiguous run.
     */
    public static final int TYPE_PROGRAM_SEEN = 11002;
    public static final int TYPE_PROGRAM_TWITTER_SEEN = 11003;
    public static final int TYPE_PROGRAM_FAVOURITE = 11005;
    public static final int TYPE_PROGRAM_VOTE = 11007;
    public static final int TYPE_PROGRAM_READ_COMMENTS = 11008;
    public static final int TYPE_PROGRAM_LOGIN = 11009;
    public static final int TYPE_PROGRAM_COMMENT = 11010;
    public static final int TYPE_PROGRAM_SHARE = 11011;
    public static final int TYPE_PROGRAM_FILTER_BUTTON_PRESSED = 11012;
    public static final int TYPE_PROGRAM_FILTER_OPENED = 11013;
    public static final int TYPE_PROGRAM_FILTER_ACCEPTED = 11014;

    /**
     * The channel, operator, now and guide codes 11015–11024 continue the program block.
     * TYPE_PROGRAM_GUIDE and TYPE_PROGRAM_GUIDE_TABLET differ only by device, as 11021 and 11022.
     */
    public static final int TYPE_PROGRAM_CHANNELS_SEARCH = 11015;
    public static final int TYPE_PROGRAM_CHANNELS_OPEN = 11016;
    public static final int TYPE_PROGRAM_CHANNEL_SELECTED = 11017;
    public static final int TYPE_PROGRAM_OPERATORS_OPENED = 11018;
    public static final int TYPE_PROGRAM_NOW_NOW = 11019;
    public static final int TYPE_PROGRAM_NOW_SOON = 11020;
    public static final int TYPE_PROGRAM_GUIDE = 11021;
    public static final int TYPE_PROGRAM_GUIDE_TABLET = 11022;
    public static final int TYPE_PROGRAM_SWIPE = 11023;
    public static final int TYPE_PROGRAM_HOUR_SET = 11024;

    public static final int TYPE_PROGRAM_SETUP_ALARM = 11025;

    /**
     * The last program codes, 11026–11028, follow the alarm code 11025 without gaps. The two
     * EVENING codes are consecutive, first then second.
     */
    public static final int TYPE_PROGRAM_FILTER_ADDED = 11026;
    public static final int TYPE_PROGRAM_EVENING_FIRST = 11027;
    public static final int TYPE_PROGRAM_EVENING_SECOND = 11028;

    /*--------------------------- livescore ---------------------------------*/
    public static final int TYPE_LIVESCORE_RESULTS_CALENDAR_VIEW = 10001;
    /**
     * The livescore codes run 10001–10016 without gaps. Their parameters are the
     * livescore_-prefixed PARAM_ keys, whose FIREBASE_ counterparts drop that prefix.
     */
    public static final int TYPE_LIVESCORE_SEARCH_COMPETITION_VIEW = 10002;
    public static final int TYPE_LIVESCORE_SEARCH_RANKING_VIEW = 10003;
    public static final int TYPE_LIVESCORE_MATCH_SHEET_VIEW = 10004;
    public static final int TYPE_LIVESCORE_MATCH_COMPOSITION_VIEW = 10005;
    public static final int TYPE_LIVESCORE_MATCH_STATS_VIEW = 10006;
    public static final int TYPE_LIVESCORE_MATCH_RANKING_VIEW = 10007;
    public static final int TYPE_LIVESCORE_MATCH_COMMENTS_VIEW = 10008;
    public static final int TYPE_LIVESCORE_LEAGUE_CALENDAR_VIEW = 10009;
    public static final int TYPE_LIVESCORE_LEAGUE_RANKING_VIEW = 10010;
    public static final int TYPE_LIVESCORE_TEAM_CALENDAR_VIEW = 10011;
    public static final int TYPE_LIVESCORE_TEAM_SELECTED_VIEW = 10012;
    public static final int TYPE_LIVESCORE_TEAM_ADD_VIEW = 10013;
    public static final int TYPE_LIVESCORE_TEAM_SEARCH_VIEW = 10014;
    public static final int TYPE_LIVESCORE_MA_UNE_ADD_TEAM = 10015;
    public static final int TYPE_LIVESCORE_MA_UNE_ADD_SPORT = 10016;

    /*--------------------------- pleiads ---------------------------------*/
    public static final int TYPE_PLEIADS_VIEW = 12001;
    /**
     * The PLEIADS codes 12001–12006 are consecutive: view, bloc display, bloc time spent, click,
     * video play and form.
     */
    public static final int TYPE_PLEIADS_BLOC_DISPLAY = 12002;
    public static final int TYPE_PLEIADS_BLOC_TIMESPENT = 12003;
    public static final int TYPE_PLEIADS_CLICK = 12004;
    public static final int TYPE_PLEIADS_VIDEO_PLAY = 12005;
    public static final int TYPE_PLEIADS_FORM = 12006;

    /*--------------------------- home page ---------------------------------*/
    public static final int TYPE_HP_SWIPE = 13001;
    /**
     * The home page block 13001–13018 is split across this file. 13007 is TYPE_TAG_VIEW, declared
     * further down, and 13015–13018 are declared near the end, so this group alone does not show
     * every taken value.
     */
    public static final int TYPE_HP_MA_UNE_VIEW = 13002;
    public static final int TYPE_HP_MA_UNE_LIST_VIEW = 13003;
    public static final int TYPE_HP_MA_UNE_PAGE_VIEW = 13004;
    public static final int TYPE_HP_FLASH_VIEW = 13005;
    public static final int TYPE_HP_VIEW = 13006;
    public static final int TYPE_HP_SPLASHSCREEN_VIEW = 13008;
    public static final int TYPE_HP_KIOSK_VIEW = 13009;
    public static final int TYPE_HP_ADD_FAB_PRESSED = 13010;
    public static final int TYPE_HP_KIOSK_BUTTON_PRESSED = 13011;
    public static final int TYPE_FLASH_FILTER_VIEW = 13012;
    public static final int TYPE_FLASH_FILTER_SET = 13013;
    /**
     * 13014 sits in the home page block, after the two flash filter codes 13012 and 13013.
     */
    public static final int TYPE_SUBCRIPTION_NEMO_TOP_BANNER = 13014;

    /*--------------------------- premium ---------------------------------*/
    public static final int TYPE_PREMIUM_LANDING_VIEW = 14001;
    /**
     * The premium codes 14001–14010 are consecutive and cover the landing page, paywall buttons
     * and view, the drawer button, the home page top offer, the newsletter button and
     * cancellation.
     */
    public static final int TYPE_PREMIUM_PAYWALL_SUBSCRIBE_BUTTON = 14002;
    public static final int TYPE_PREMIUM_PAYWALL_ACTIVATE_ACCOUNT_BUTTON = 14003;
    public static final int TYPE_PREMIUM_DRAWER_BUTTON = 14004;
    public static final int TYPE_PREMIUM_LANDING_TAB = 14005;
    public static final int TYPE_PREMIUM_SUBSCRIBE_HP_TOP_OFFER = 14006;
    public static final int TYPE_PREMIUM_PAYWALL_SUBSCRIBE_OFFER_BUTTON = 14007;
    public static final int TYPE_PREMIUM_NEWSLETTER_BUTTON = 14008;
    public static final int TYPE_PREMIUM_PAYWALL_VIEW = 14009;
    public static final int TYPE_PREMIUM_CANCEL_SUBSCRIPTION = 14010;

    /*--------------------------- recipes ---------------------------------*/
    public static final int TYPE_RECIPE_FOLLOW_CHEF = 22001;
    /**
     * The recipe codes span 22001–22012. The values 22006 and 22011 are not assigned here. The
     * timer codes 22007–22010 run click-start, start, stop and relaunch.
     */
    public static final int TYPE_RECIPE_SEE_OTHER_INGREDIENTS = 22002;
    public static final int TYPE_RECIPE_COPY_INGREDIENTS = 22003;
    public static final int TYPE_RECIPE_RATE = 22004;
    public static final int TYPE_RECIPE_CLICK_CONTENT_SUGGESTION = 22005;
    public static final int TYPE_RECIPE_CLICK_START_TIMER = 22007;
    public static final int TYPE_RECIPE_START_TIMER = 22008;
    public static final int TYPE_RECIPE_STOP_TIMER = 22009;
    public static final int TYPE_RECIPE_RELAUNCH_TIMER = 22010;
    public static final int TYPE_RECIPE_CREATE_BOOKLET = 22012;

    /*--------------------------- push pop-up ---------------------------------*/
    public static final int TYPE_PUSH_POP_UP_VIEW = 23001;
    /**
     * The push pop-up has one code for showing it, 23001, and one for each answer, 23002 for OK
     * and 23003 for cancel.
     */
    public static final int TYPE_PUSH_POP_UP_OK = 23002;
    public static final int TYPE_PUSH_POP_UP_CANCEL = 23003;

    /*--------------------------- welcome pack ---------------------------------*/
    public static final int TYPE_WELCOME_PACK_STORY_VIEW = 24001;
    /**
     * The welcome pack codes 24001–24008 are consecutive. REMIND and DONT_REMIND are two separate
     * codes, 24006 and 24007, rather than one code with a flag.
     */
    public static final int TYPE_WELCOME_PACK_STORY_POP_UP_VIEW = 24002;
    public static final int TYPE_WELCOME_PACK_ADVANTAGES_VIEW = 24003;
    public static final int TYPE_WELCOME_PACK_STORY_CLOSE_ACTION = 24004;
    public static final int TYPE_WELCOME_PACK_CTA_ACTION = 24005;
    public static final int TYPE_WELCOME_PACK_STORY_POP_UP_REMIND_ACTION = 24006;
    public static final int TYPE_WELCOME_PACK_STORY_POP_UP_DONT_REMIND_ACTION = 24007;
    public static final int TYPE_WELCOME_PACK_STORY_FIRST_TIME_ACTION = 24008;

    /*--------------------------- radio widget ---------------------------------*/
    public static final int TYPE_WIDGET_RADIO_VIEW = 25001;
    /**
     * The radio widget codes 25001–25003 cover view, play and stop. The player keys that follow
     * are snake_case strings, and the is-playing key is "is_playing", without the player_ prefix
     * its constant name suggests.
     */
    public static final int TYPE_WIDGET_RADIO_PLAY = 25002;
    public static final int TYPE_WIDGET_RADIO_STOP = 25003;

    public static final String PARAM_PLAYER_POSITION = "player_position";
    public static final String PARAM_PLAYER_IS_PLAYING = "is_playing";

    /**
     * PARAM_INTENT_URI and PARAM_TAG are plain snake_case keys declared between unrelated TYPE_
     * codes.
     */
    public static final String PARAM_INTENT_URI = "intent_uri";

    public static final String PARAM_TAG = "tag";

    /**
     * Its value, 13007, fills the slot between TYPE_HP_VIEW (13006) and TYPE_HP_SPLASHSCREEN_VIEW
     * (13008) in the home page block, although it is declared here.
     */
    public static final int TYPE_TAG_VIEW = 13007;

    /**
     * The live block runs 20001–20027. 20007 is not assigned, and 20017 and 20018 are declared
     * elsewhere: TYPE_SETTINGS_VIDEO_VIEW below and TYPE_CLICK_CLOSE_LIVE_BUTTON under the Live TV
     * heading.
     */
    public static final int TYPE_LIVE_ACTIVATION = 20001;
    public static final int TYPE_LIVE_ACTIVATION_FORMAT = 20002;
    public static final int TYPE_HEADER_LIVE_LOGO = 20003;
    public static final int TYPE_NEW_ARTICLES = 20004;
    public static final int TYPE_NEW_ARTICLES_LINK = 20005;
    public static final int TYPE_CLICK_TAPBAR_SUBSCRIBE_BUTTON = 20006;
    public static final int TYPE_COMMENTS_BUTTON = 20008;
    public static final int TYPE_COMMENTS_BUTTON_WRITE = 20009;
    public static final int TYPE_COMMENTS_REPLY = 20010;
    public static final int TYPE_COMMENTS_REPORT = 20011;
    public static final int TYPE_COMMENTS_REPORT_SUCCESS = 20012;
    public static final int TYPE_COMMENTS_SUCCESS = 20013;
    public static final int TYPE_HEADER_TAG_MA_UNE_BUTTON = 20014;
    public static final int TYPE_MA_UNE_ADD_BUTTON = 20015;
    public static final int TYPE_MA_UNE_ADD_SUCCESS = 20016;
    /**
     * The video button and playback codes 20019–20027 are consecutive. UNMUTE comes before MUTE,
     * so adjacent values do not follow the order of the words in their names.
     */
    public static final int TYPE_CLICK_VIDEO_UNMUTE_BUTTON = 20019;
    public static final int TYPE_CLICK_VIDEO_MUTE_BUTTON = 20020;
    public static final int TYPE_CLICK_VIDEO_FULLSCREEN_BUTTON = 20021;
    public static final int TYPE_CLICK_VIDEO_IMPRESSION = 20022;
    public static final int TYPE_CLICK_VIDEO_START = 20023;
    public static final int TYPE_CLICK_VIDEO_COMPLETE = 20024;
    public static final int TYPE_CLICK_VIDEO_PIP = 20025;
    public static final int TYPE_CLICK_VIDEO_CLOSE_FULL_SCREEN = 20026;
    public static final int TYPE_CLICK_VIDEO_CAST = 20027;

    /**
     * Despite its SETTINGS prefix, this code is in the 20000 live block, not the 101–135 settings
     * run.
     */
    public static final int TYPE_SETTINGS_VIDEO_VIEW = 20017;

    /**
     * PARAM_TOPIC_VALUE and PARAM_IS_FLASH are snake_case. The matching topic key in the FIREBASE_
     * family is "topicValue", while "is_flash" has no FIREBASE_ counterpart in this class.
     */
    public static final String PARAM_TOPIC_VALUE = "topic_value";
    public static final String PARAM_IS_FLASH = "is_flash";

    public static final String PARAM_IS_SHARE_BUTTON = "is_share_button";

    public static final String PARAM_IS_SUBSCRIBE = "is_subsribe";

    public static final String PARAM_LOCATION = "location";

    public static final String PARAM_INSEE_CODE = "insee_code";

    /**
     * The PARAM_ and FIREBASE_ families mostly spell the same words in two styles. "page_value",
     * "page_name" and "page_category" here become "pageValue", "pageName" and "pageCategory" in
     * FIREBASE_PAGE_VALUE, FIREBASE_PAGE_NAME and FIREBASE_PAGE_CATEGORY.
     */
    public static final String PARAM_PAGE_VALUE = "page_value";
    public static final String PARAM_PAGE_NAME = "page_name";
    public static final String PARAM_PAGE_CATEGORY = "page_category";

    /**
     * The three category keys name main, middle and sub levels as separate keys, with no FIREBASE_
     * counterpart in this class. FIREBASE_LEVEL_1 to FIREBASE_LEVEL_3 are different strings.
     */
    public static final String PARAM_MAIN_CATEGORY_NAME = "main_category_name";

    public static final String PARAM_CATEGORY_NAME = "category_name";

    public static final String PARAM_SUB_CATEGORY_NAME = "sub_category_name";

    public static final String PARAM_CATEGORIES = "categories";

    public static final String PARAM_LOCAL_ID = "local_id";

    public static final String PARAM_OFTEN = "often";

    public static final String PARAM_LOGIN_FROM = "login_from";

    /**
     * PARAM_POSITION holds the same text as FIREBASE_POSITION. Java makes equal string literals
     * refer to one interned instance, so even == between the two is true.
     */
    public static final String PARAM_POSITION = "position";

    public static final String PARAM_CHANNEL_ID = "channel_id";

    /**
     * "type" and "value" are the same strings as FIREBASE_TYPE and FIREBASE_VALUE. A map keyed by
     * strings cannot tell these PARAM_ and FIREBASE_ entries apart.
     */
    public static final String PARAM_TYPE = "type";

    public static final String PARAM_VALUE = "value";

    public static final String PARAM_RANKING_TYPE = "ranking_type";

    public static final String PARAM_PROGRAM = "program";
    /**
     * The program keys are not uniformly prefixed. "is_twitter", "filter_type", "filter_info" and
     * "channel_info" lack program_, while the keys from PARAM_PROGRAM_ID to PARAM_PROGRAM_OPERATOR
     * carry it, and PARAM_PROGRAM_CHANNEL is plain "channel".
     */
    public static final String PARAM_PROGRAM_IS_TWITTER = "is_twitter";
    public static final String PARAM_PROGRAM_FILTER_TYPE = "filter_type";
    public static final String PARAM_PROGRAM_FILTER_INFO = "filter_info";
    public static final String PARAM_PROGRAM_CHANNEL_INFO = "channel_info";

    public static final String PARAM_PROGRAM_ID = "program_id";
    public static final String PARAM_PROGRAM_TYPE = "program_type";
    public static final String PARAM_PROGRAM_FROM = "program_from";
    public static final String PARAM_PROGRAM_VOTE = "program_vote";
    public static final String PARAM_PROGRAM_TITLE = "program_title";
    public static final String PARAM_PROGRAM_OPERATOR = "program_operator";
    public static final String PARAM_PROGRAM_CHANNEL = "channel";

    /**
     * PARAM_HOUR and FIREBASE_HOUR hold the same "hour" text, while the push variant differs:
     * "push_hour" against "pushHour".
     */
    public static final String PARAM_HOUR = "hour";

    public static final String PARAM_SLIDE_TAG = "slide_tag";

    public static final String PARAM_GAME_TYPE = "game_type";
    public static final String PARAM_GAME_LABEL = "game_label";

    /*--------------------------- Parameters var ---------------------------------*/

    public static final String PARAM_SOURCE = "source";
    /**
     * PARAM_PUSH_INFO has no FIREBASE_ counterpart here. The individual push fields are instead
     * spelled out as the separate PARAM_PUSH_ and FIREBASE_PUSH_ keys further down.
     */
    public static final String PARAM_PUSH_INFO = "push_info";

    public static final String PARAM_URL = "url";

    public static final String PARAM_TITLE = "title";

    public static final String PARAM_ID = "id";

    public static final String PARAM_ERROR = "error";

    /**
     * The transaction, purchase and yearly purchase keys are three separate strings, so a monthly
     * and a yearly purchase id can be sent side by side without one overwriting the other.
     */
    public static final String PARAM_TRANSACTION_ID = "transaction_id";

    public static final String PARAM_PURCHASE_ID = "purchase_id";

    public static final String PARAM_YEARLY_PURCHASE_ID = "yearly_purchase_id";

    public static final String PARAM_NAME = "name";

    public static final String PARAM_EVENT_NAME = "event_name";

    public static final String PARAM_OPEN_TYPE = "open_type";

    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_APP_NAME = "app_name";
    public static final String PARAM_APP_STATUS = "app_status";

    /**
     * PARAM_XITI_STAT and PARAM_WIDGET_VALUE are snake_case. Only the widget key has a camelCase
     * twin, FIREBASE_WIDGET_VALUE, "widgetValue".
     */
    public static final String PARAM_XITI_STAT = "xiti_stat";

    public static final String PARAM_WIDGET_VALUE = "widget_value";

    public static final String PARAM_VIDEO_FORMAT = "video_format";

    public static final String PARAM_VIDEO_TYPE = "video_type";
    /**
     * VIDEO_TYPE_LIVE, TNT and VOD are values rather than keys, declared right after
     * PARAM_VIDEO_TYPE. Unlike the lower-case keys around them, they are capitalised words, so any
     * comparison with them is case-sensitive under String.equals.
     */
    public static final String VIDEO_TYPE_LIVE = "Live";
    public static final String VIDEO_TYPE_TNT = "TNT";
    public static final String VIDEO_TYPE_VOD = "VOD";

    /**
     * PARAM_VIDEO_PLAY_LENGTH, PARAM_VIDEO_ACTION and PARAM_VIDEO_FORMAT are snake_case. Their
     * FIREBASE_ forms are "videoPlayLength", "videoAction" and "videoFormat".
     */
    public static final String PARAM_VIDEO_PLAY_LENGTH = "video_play_length";

    public static final String PARAM_VIDEO_ACTION = "video_action";

    public static final String PARAM_VIDEO_DATA = "video_data";
    /**
     * These four video keys share their exact strings with FIREBASE_VIDEO_URL through
     * FIREBASE_VIDEO_DURATION, which are the only FIREBASE_ keys written in snake_case.
     */
    public static final String PARAM_VIDEO_URL = "video_url";
    public static final String PARAM_VIDEO_TITLE = "video_title";
    public static final String PARAM_VIDEO_CURRENT_TIME = "video_current_time";
    public static final String PARAM_VIDEO_DURATION = "video_duration";

    /**
     * PARAM_ARTICLE, PARAM_ARTICLE_BASE and the related keys are snake_case. Their FIREBASE_
     * counterparts do not always rename word for word: "article_type" becomes "articleType", but
     * "publication_date" becomes "publishedOn".
     */
    public static final String PARAM_ARTICLE = "article";
    public static final String PARAM_ARTICLE_BASE = "article_base";
    public static final String PARAM_ARTICLE_TYPE = "article_type";
    public static final String PARAM_ARTICLE_TITLE = "article_title";
    public static final String PARAM_GTM_TITLE = "gtm_title";
    public static final String PARAM_PUBLICATION_DATE = "publication_date";
    public static final String PARAM_ARTICLE_URL = "article_url";
    public static final String PARAM_AUTHOR_NAME = "author_name";
    public static final String PARAM_EDITION_ID = "edition_id";
    /**
     * The two favourite keys, favourite_articles and favourite_views, have no FIREBASE_
     * counterparts in this class.
     */
    public static final String PARAM_FAVOURITE_ARTICLES = "favourite_articles";
    public static final String PARAM_FAVOURITE_VIEWS = "favourite_views";

    /**
     * The recipe chef and name keys are "chef_name" and "recipe_name", so only the second keeps
     * the recipe_ prefix that both constant names carry.
     */
    public static final String PARAM_RECIPE_CHEF_NAME = "chef_name";
    public static final String PARAM_RECIPE_NAME = "recipe_name";

    public static final String PARAM_MISTAKE_TYPE = "mistake_type";

    public static final String PARAM_FLASH_NAME = "flash_name";

    public static final String PARAM_CONTENT_ID = "content_id";

    public static final String PARAM_VIDEO_ID = "video_id";

    /**
     * The push keys map to FIREBASE_PUSH_ keys by camelCase: "push_source" becomes "pushSource"
     * and "push_id" becomes "pushId". PARAM_PUSH_TITLE_NEW has no FIREBASE_ counterpart;
     * FIREBASE_PUSH_TITLE is "pushTitle".
     */
    public static final String PARAM_PUSH_SOURCE = "push_source";
    public static final String PARAM_PUSH_ID = "push_id";
    public static final String PARAM_PUSH_DATE = "push_date";
    public static final String PARAM_PUSH_HOUR = "push_hour";
    public static final String PARAM_PUSH_TITLE_NEW = "push_title_new";
    public static final String PARAM_PUSH_TITLE = "push_title";
    public static final String PARAM_PUSH_CHANNEL = "push_channel";
    public static final String PARAM_PUSH_FORMAT = "push_format";

    /**
     * The ad keys are not uniformly prefixed: the placement key is "placement_id", while the other
     * three start with ad_.
     */
    public static final String PARAM_AD_PLACEMENT_ID = "placement_id";
    public static final String PARAM_AD_PROVIDER = "ad_provider";
    public static final String PARAM_AD_TYPE = "ad_type";
    public static final String PARAM_AD_ERROR_CODE = "ad_error_code";

    public static final String PARAM_HOROSCOPE_SIGN = "horoscope_sign";
    public static final String PARAM_HOROSCOPE_TYPE = "horoscope_type";
    public static final String PARAM_HOROSCOPE_PERIOD = "horoscope_period";

    /**
     * Every livescore PARAM_ key carries a livescore_ prefix. The FIREBASE_ forms drop it and
     * sometimes rename: "livescore_month" becomes "calendarMonth" and "livescore_team" becomes
     * "teamName". PARAM_LIVESCORE_MATCH_BUNDLE has no FIREBASE_ twin, and
     * FIREBASE_LIVESCORE_MATCH_SHEET_ID has no PARAM_ twin.
     */
    public static final String PARAM_LIVESCORE_CHAMPIONSHIP = "livescore_championship";
    public static final String PARAM_LIVESCORE_TEAM = "livescore_team";
    public static final String PARAM_LIVESCORE_MATCH = "livescore_match";
    public static final String PARAM_LIVESCORE_SPORT_TYPE = "livescore_sport_type";
    public static final String PARAM_LIVESCORE_COMMENT_TYPE = "livescore_comment_type";
    public static final String PARAM_LIVESCORE_RANKING_TYPE = "livescore_ranking_type";
    public static final String PARAM_LIVESCORE_MATCH_DAY = "livescore_match_day";
    public static final String PARAM_LIVESCORE_MATCH_DATE = "livescore_match_date";
    public static final String PARAM_LIVESCORE_MATCH_BUNDLE = "livescore_match_bundle";
    public static final String PARAM_LIVESCORE_MONTH = "livescore_month";

    /**
     * "tab_name", "photo_item" and "comments_page" are single keys; only the tab key has a
     * FIREBASE_ twin, "tabName".
     */
    public static final String PARAM_TAB_NAME = "tab_name";

    public static final String PARAM_PHOTO_ITEM = "photo_item";

    public static final String PARAM_COMMENTS_PAGE = "comments_page";

    /**
     * "product_title" and "merchant_branding" pair with FIREBASE_PRODUCT_TITLE and
     * FIREBASE_MERCHANT_BRANDING as "productTitle" and "merchantBranding".
     */
    public static final String PARAM_PRODUCT_TITLE = "product_title";
    public static final String PARAM_MERCHANT_BRANDING = "merchant_branding";

    public static final String PARAM_CHURN_OFFER = "churn_offer";

    /**
     * PARAM_QUERY and PARAM_EAN hold exactly the same strings as FIREBASE_QUERY and FIREBASE_EAN,
     * while the user, tablet and topic keys before them have no FIREBASE_ twins in this class.
     */
    public static final String PARAM_USER_LOGGED_PARAMS = "user_logged_params";
    public static final String PARAM_IS_TABLET = "is_tablet";
    public static final String PARAM_IS_TOPIC = "is_topic";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_EAN = "ean";

    /**
     * Only the first level has a PARAM_ key, "level_1". The FIREBASE_ family defines three levels,
     * "level1" to "level3".
     */
    public static final String PARAM_LEVEL_1 = "level_1";
    public static final String PARAM_RECIPE_STEP_NAME = "recipe_step_name";
    public static final String PARAM_RECIPE_NOTE_VALUE = "note_value";
    public static final String PARAM_SEARCH_SENTENCE = "search_sentence";
    public static final String PARAM_CONTENT_TYPE = "content_type";
    public static final String PARAM_CONTENT_NAME = "content_name";
    /**
     * The four onboarding keys pair one to one with FIREBASE_ONBOARDING_SLUG,
     * FIREBASE_ONBOARDING_SEQUENCE_NUMBER, FIREBASE_ONBOARDING_POSITION and
     * FIREBASE_ONBOARDING_FIRST_LAUNCH, in camelCase.
     */
    public static final String PARAM_ONBOARDING_SLUG = "onboarding_slug";
    public static final String PARAM_ONBOARDING_SEQUENCE_NUMBER = "onboarding_sequence_number";
    public static final String PARAM_ONBOARDING_POSITION = "onboarding_position";
    public static final String PARAM_ONBOARDING_FIRST_LAUNCH = "onboarding_first_launch";

    /**
     * PARAM_POSTAL_CODE is "postal_code", but its FIREBASE_ counterpart is "zipCode", so mapping
     * one family to the other by rule would miss this pair.
     */
    public static final String PARAM_POSTAL_CODE = "postal_code";

    /**
     * The brick, time-spent and link keys pair with FIREBASE_PLEIADS_ keys such as "brickNumber"
     * and "sumOfBricks". The block key "block_type" corresponds to FIREBASE_PLEIADS_BLOC_TYPE,
     * "blocType".
     */
    public static final String PARAM_BRICK_NUMBER = "brick_number";
    public static final String PARAM_SUM_OF_BRICKS = "sum_of_bricks";
    public static final String PARAM_TIME_SPENT = "time_spent";
    public static final String PARAM_LINK_TYPE = "link_type";
    public static final String PARAM_LINK_VALUE = "link_value";
    public static final String PARAM_BLOCK_TYPE = "block_type";
    public static final String PARAM_PAYWALL_HEIGHT = "paywall_height";
    public static final String PARAM_RECIPE_BOOKLET_NAME = "booklet_name";
    /**
     * PARAM_GRAPHQL_ID, "graphql_id", corresponds to FIREBASE_GRAPHQL_ID, which is the much
     * shorter "gId".
     */
    public static final String PARAM_GRAPHQL_ID = "graphql_id";
    public static final String PARAM_LIVE_STATUS = "live_status";
    public static final String PARAM_REMOTE_ID = "remote_id";
    public static final String PARAM_SOUND_STATUS = "sound_status";
    public static final String PARAM_PAYWALL_WORDING = "paywall_wording";
    public static final String PARAM_PAYWALL_TYPE = "paywall_type";
    public static final String PARAM_SUBSCRIPTION_NAME = "subscription_name";
    public static final String PARAM_NEWSLETTER_TITLE = "newsletter_title";

    public static final String PARAM_STORY_ID = "story_id";

    /**
     * These four codes continue the home page block at 13015–13018, after 13014, which is declared
     * in the main home page group above.
     */
    public static final int TYPE_CLICK_NAV_BAR_BUTTON = 13015;
    public static final int TYPE_HP_ABANDON_CART_VIEW = 13016;
    public static final int TYPE_HP_ABANDON_CART_CLICK = 13017;
    public static final int TYPE_HP_ABANDON_CART_CLOSE = 13018;

    public static final String PARAM_IS_SLIDE_RIGHT = "is_slide_right";


    // Default firebase parameters
    public static final String FIREBASE_VIDEO_URL = "video_url";
    /**
     * "Default firebase parameters" begin here. FIREBASE_VIDEO_URL (the line above) through
     * FIREBASE_VIDEO_DURATION keep the snake_case spelling of their PARAM_ twins rather than
     * camelCase.
     */
    public static final String FIREBASE_VIDEO_TITLE = "video_title";
    public static final String FIREBASE_VIDEO_CURRENT_TIME = "video_current_time";
    public static final String FIREBASE_VIDEO_DURATION = "video_duration";

    /**
     * FIREBASE_EVENT_NAME is "eventLabel", so the word in the key differs from the constant name
     * and from PARAM_EVENT_NAME's "event_name".
     */
    public static final String FIREBASE_EVENT_NAME = "eventLabel";

    public static final String FIREBASE_ONBOARDING_SEQUENCE_NUMBER = "onboardingSequenceNumber";
    public static final String FIREBASE_ONBOARDING_FIRST_LAUNCH = "onboardingFirstLaunch";
    public static final String FIREBASE_ONBOARDING_SLUG = "onboardingSlug";
    public static final String FIREBASE_ONBOARDING_POSITION = "onboardingPosition";

    /**
     * "flashCategory" has no PARAM_ counterpart; the closest snake_case key, PARAM_FLASH_NAME,
     * holds a different string.
     */
    public static final String FIREBASE_FLASH_CATEGORY = "flashCategory";

    public static final String FIREBASE_HOROSCOPE_PERIOD = "signPeriod";

    public static final String FIREBASE_OPEN_TYPE = "openType";

    public static final String FIREBASE_HOUR = "hour";

    public static final String FIREBASE_PRODUCT_TITLE = "productTitle";
    /**
     * FIREBASE_PRODUCT_ID is "offer", a key unrelated in spelling to its constant name; readers of
     * the key see "offer".
     */
    public static final String FIREBASE_PRODUCT_ID = "offer";
    public static final String FIREBASE_MERCHANT_BRANDING = "merchantBranding";

    /**
     * The push keys here are camelCase versions of the PARAM_PUSH_ strings, one to one except for
     * the title: PARAM_PUSH_TITLE_NEW has no counterpart here.
     */
    public static final String FIREBASE_PUSH_CHANNEL = "pushChannel";
    public static final String FIREBASE_PUSH_ID = "pushId";
    public static final String FIREBASE_PUSH_DATE = "pushDate";
    public static final String FIREBASE_PUSH_HOUR = "pushHour";
    public static final String FIREBASE_PUSH_TITLE = "pushTitle";
    public static final String FIREBASE_PUSH_SOURCE = "pushSource";
    public static final String FIREBASE_PUSH_FORMAT = "pushFormat";

    public static final String FIREBASE_STORY_CARD_ID = "storyCardId";

    public static final String FIREBASE_PAGE_CATEGORY = "pageCategory";

    public static final String FIREBASE_PAYWALL_HEIGHT = "paywallHeight";

    public static final String FIREBASE_WIDGET_VALUE = "widgetValue";

    public static final String FIREBASE_VIDEO_TYPE = "videoType";

    public static final String FIREBASE_VIDEO_PLAY_LENGTH = "videoPlayLength";

    /**
     * "value" and "position" are identical to PARAM_VALUE and PARAM_POSITION, so these pairs are
     * interchangeable as string keys.
     */
    public static final String FIREBASE_VALUE = "value";
    public static final String FIREBASE_POSITION = "position";

    public static final String FIREBASE_VIDEO_FORMAT = "videoFormat";

    public static final String FIREBASE_INSEE_CODE = "inseeCode";

    /**
     * "articleContentState" and "articleContentType" have no PARAM_ counterparts in this class.
     */
    public static final String FIREBASE_ARTICLE_CONTENT_STATE = "articleContentState";
    public static final String FIREBASE_ARTICLE_CONTENT_TYPE = "articleContentType";

    public static final String FIREBASE_AUTHOR_NAME = "authorName";
    public static final String FIREBASE_RATING = "rating";

    public static final String FIREBASE_ERROR = "error";

    public static final String FIREBASE_DATE = "date";

    public static final String FIREBASE_ELECTION_TYPE = "electionType";

    /**
     * Three level keys, "level1" to "level3", against the single PARAM_LEVEL_1.
     */
    public static final String FIREBASE_LEVEL_1 = "level1";
    public static final String FIREBASE_LEVEL_2 = "level2";
    public static final String FIREBASE_LEVEL_3 = "level3";

    public static final String FIREBASE_PAGE_NAME = "pageName";

    public static final String FIREBASE_ARTICLE_LENGTH = "articleLength";

    public static final String FIREBASE_MODIFICATION_DATE = "modifiedOn";

    /**
     * FIREBASE_PLEIADS_CONTENT_ID is "contentId", the camelCase of PARAM_CONTENT_ID's
     * "content_id", despite the PLEIADS prefix on the constant name.
     */
    public static final String FIREBASE_PLEIADS_CONTENT_ID = "contentId";

    public static final String FIREBASE_PLEIADS_NAME = "pleiadsName";
    public static final String FIREBASE_PLEIADS_VIDEO_ACTION = "videoAction";
    public static final String FIREBASE_PLEIADS_ID = "pleiadsId";
    /**
     * FIREBASE_PLEIADS_VIDEO_ID is "videoId", pairing with PARAM_VIDEO_ID's "video_id".
     * FIREBASE_PAYWALL_WORDING sits in this group although its name has no PLEIADS prefix.
     */
    public static final String FIREBASE_PLEIADS_VIDEO_ID = "videoId";
    public static final String FIREBASE_PLEIADS_SOURCE = "pleiadsSource";
    public static final String FIREBASE_PAYWALL_WORDING = "paywallWording";
    public static final String FIREBASE_PLEIADS_BLOC_TYPE = "blocType";

    public static final String FIREBASE_PLEIADS_BRICK_NUMBER = "brickNumber";
    public static final String FIREBASE_PLEIADS_SUM_OF_BRICKS = "sumOfBricks";
    public static final String FIREBASE_PLEIADS_TIME_SPENT = "timeSpent";
    public static final String FIREBASE_PLEIADS_LINK_TYPE = "linkType";
    public static final String FIREBASE_PLEIADS_LINK_VALUE = "linkValue";

    public static final String FIREBASE_ARTICLE_TYPE = "articleType";
    public static final String FIREBASE_ARTICLE_TITLE = "articleTitle";
    /**
     * FIREBASE_GRAPHQL_ID is "gId", the shortest key in the family.
     */
    public static final String FIREBASE_GRAPHQL_ID = "gId";

    public static final String FIREBASE_URL = "url";

    public static final String FIREBASE_NEWSLETTER_TITLE = "newsletterTitle";

    public static final String FIREBASE_TOPIC_VALUE = "topicValue";

    public static final String FIREBASE_TAB_NAME = "tabName";

    /**
     * "shareType" has no PARAM_ counterpart here; PARAM_IS_SHARE_BUTTON holds a different key.
     */
    public static final String FIREBASE_SHARE_TYPE = "shareType";

    public static final String FIREBASE_LOCATION = "location";

    public static final String FIREBASE_PAGE_VALUE = "pageValue";

    public static final String FIREBASE_NAME = "name";

    public static final String FIREBASE_CHURN_OFFER = "churnOffer";

    public static final String FIREBASE_SOURCE = "source";

    public static final String FIREBASE_CONTENT_TYPE = "contentType";

    /**
     * The three tag keys "tag1" to "tag3" have no PARAM_ counterparts; the single PARAM_TAG is
     * "tag".
     */
    public static final String FIREBASE_TAG_1 = "tag1";
    public static final String FIREBASE_TAG_2 = "tag2";
    public static final String FIREBASE_TAG_3 = "tag3";

    public static final String FIREBASE_STORY_ID = "storyId";
    public static final String FIREBASE_STORY_TITLE = "storyTitle";

    public static final String FIREBASE_GAME_TYPE = "gameType";
    public static final String FIREBASE_GAME_LABEL = "gameLabel";

    public static final String FIREBASE_LIVESCORE_SPORT_TYPE = "sportType";
    public static final String FIREBASE_LIVESCORE_COMMENT_TYPE = "commentType";
    /**
     * FIREBASE_LIVESCORE_RANKING_TYPE is "classementType", while FIREBASE_RANKING_TYPE is
     * "rankingType". These are two different keys for similarly named constants.
     */
    public static final String FIREBASE_LIVESCORE_RANKING_TYPE = "classementType";

    public static final String FIREBASE_LIVESCORE_CHAMPIONSHIP = "championship";
    /**
     * FIREBASE_LIVESCORE_TEAM is "teamName" and FIREBASE_LIVESCORE_MATCH is "match", dropping the
     * livescore_ prefix that the PARAM_ forms carry.
     */
    public static final String FIREBASE_LIVESCORE_TEAM = "teamName";
    public static final String FIREBASE_LIVESCORE_MATCH = "match";
    public static final String FIREBASE_LIVESCORE_MATCH_DAY = "matchDay";
    public static final String FIREBASE_LIVESCORE_CALENDAR_MONTH = "calendarMonth";
    public static final String FIREBASE_LIVESCORE_MATCH_DATE = "matchDate";
    public static final String FIREBASE_LIVESCORE_MATCH_SHEET_ID = "matchsheetId";

    /**
     * The horoscope sign and type keys are "signName" and "signType", which pair with
     * FIREBASE_HOROSCOPE_PERIOD, "signPeriod", declared further up.
     */
    public static final String FIREBASE_HOROSCOPE_SIGN = "signName";
    public static final String FIREBASE_HOROSCOPE_TYPE = "signType";

    public static final String FIREBASE_REMOTE_ID = "remoteId";

    public static final String FIREBASE_LIVE_TITLE = "liveTitle";

    public static final String FIREBASE_LIVE_STATUS = "liveStatus";

    public static final String FIREBASE_SOUND_STATUS = "soundStatus";

    public static final String FIREBASE_LIVE_CATEGORY = "liveCategory";
    public static final String FIREBASE_RECIPE_STEP_NAME = "receipeStepName";

    /**
     * "type" equals PARAM_TYPE's string. The app and edition keys below are camelCase forms of
     * PARAM_APP_STATUS, PARAM_APP_ID, PARAM_APP_NAME and PARAM_EDITION_ID.
     */
    public static final String FIREBASE_TYPE = "type";
    public static final String FIREBASE_CONTENT_NAME = "contentName";
    public static final String FIREBASE_APP_STATUS = "appStatus";
    public static final String FIREBASE_APP_ID = "appId";
    public static final String FIREBASE_APP_NAME = "appName";
    public static final String FIREBASE_EDITION_ID = "editionId";

    /**
     * The program keys here, such as "channelName", "tvgroupName" and "channelId", do not follow
     * the PARAM_PROGRAM_ spellings; for example "channelId" is not the camelCase of "channel".
     */
    public static final String FIREBASE_PROGRAM_CHANNEL_NAME = "channelName";
    public static final String FIREBASE_PROGRAM_TV_GROUP_NAME = "tvgroupName";
    public static final String FIREBASE_PROGRAM_TYPE = "programType";
    public static final String FIREBASE_PROGRAM_CHANNEL_ID = "channelId";
    /**
     * "publishedOn" and "publicationDate" are two distinct publication-date keys, the second tied
     * to the kiosk by its constant name. FIREBASE_MODIFICATION_DATE, "modifiedOn", follows the
     * first one's style.
     */
    public static final String FIREBASE_PUBLICATION_DATE = "publishedOn";
    public static final String FIREBASE_KIOSK_PUBLICATION_DATE = "publicationDate";

    public static final String FIREBASE_POSTAL_CODE = "zipCode";

    public static final String FIREBASE_PAYWALL_TYPE = "paywallType";
    /**
     * FIREBASE_RECIPE_TITLE and FIREBASE_RECIPE_NAME are two separate keys. PARAM_RECIPE_NAME maps
     * to the second by constant name, while the title key has no PARAM_ twin.
     */
    public static final String FIREBASE_RECIPE_TITLE = "recipeTitle";
    public static final String FIREBASE_RECIPE_NAME = "receipeName";
    public static final String FIREBASE_RECIPE_CHEF_NAME = "chefName";
    public static final String FIREBASE_RECIPE_NOTE_VALUE = "noteValue";
    public static final String FIREBASE_RECIPE_BOOKLET_NAME = "bookletName";
    /**
     * FIREBASE_RANKING_TYPE pairs with PARAM_RANKING_TYPE, "ranking_type", and
     * FIREBASE_SUBSCRIPTION_NAME with PARAM_SUBSCRIPTION_NAME.
     */
    public static final String FIREBASE_RANKING_TYPE = "rankingType";
    public static final String FIREBASE_SUBSCRIPTION_NAME = "subscriptionName";
    public static final String FIREBASE_QUERY = "query";
    /**
     * FIREBASE_QUERY and FIREBASE_EAN end the class with strings identical to PARAM_QUERY and
     * PARAM_EAN, so either constant produces the same key.
     */
    public static final String FIREBASE_EAN = "ean";

}
