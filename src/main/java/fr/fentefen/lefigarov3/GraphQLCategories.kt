/*
 * Gathers numeric category ids as compile-time Long constants, listed alphabetically rather than
 * by value. The plain categories fill 74088 to 74109 without gaps, and the FLASH_ ids fill 1000001
 * to 1000016, so every value is distinct.
 */
package fr.fentefen.lefigarov3

object GraphQLCategories {
    /**
     * Being const, each value is inlined into calling code at compile time, so changing one
     * requires recompiling every user.
     */
    const val DAILY_NEWS = 74095L
    const val DIAPORAMA = 74103L
    const val FAVOURITES = 74092L
    const val FLASH_ECO = 1000002L
    const val FLASH_GOLF_NEWS = 1000004L
    const val FLASH_GOLF_SPORT = 1000005L
    const val FLASH_NEWS = 1000001L
    const val FLASH_SPORT = 1000003L
    const val FLASH_SPORT_AUTRES_SPORTS = 1000016L
    const val FLASH_SPORT_BASKET = 1000010L
    const val FLASH_SPORT_CYCLISME = 1000011L
    const val FLASH_SPORT_FOOTBALL = 1000007L
    const val FLASH_SPORT_FORMULE_1 = 1000012L
    const val FLASH_SPORT_GOLF = 1000014L
    const val FLASH_SPORT_JEUX_OLYMPIQUES = 1000015L
    const val FLASH_SPORT_NEWS = 1000006L
    const val FLASH_SPORT_RUGBY = 1000008L
    const val FLASH_SPORT_TENNIS = 1000009L
    const val FLASH_SPORT_VOILE = 1000013L
    const val GOLF_SPORT = 74099L
    const val MAIN_HP = 74088L
    const val MA_UNE_GRID = 74089L
    const val MA_UNE_LIST = 74090L
    const val PODCAST = 74106L
    const val PREMIUM = 74100L
    const val PUSH_DEEP_LINK = 74098L
    const val RADIO_PODCAST = 74109L
    const val SEARCH = 74091L
    const val SEARCH_AUTHOR = 74107L
    const val SEARCH_CHIEF = 74108L
    const val SEARCH_RECIPE = 74093L
    const val SEARCH_TAG = 74094L
    const val SHOPPING = 74105L
    const val STORIES = 74104L
    const val TOPIC = 74096L
    const val UNCATEGORIZED = 74097L
    const val VIDEO = 74101L
    const val WEEKLY_NEWS = 74102L
}
