/*
 * Holds String.format templates that build JSON text for GraphQL request variables, plus one
 * complete request body. The caller fills each %s or %d by position. Arguments are inserted
 * verbatim with no escaping, so a value containing a quote or backslash must be escaped beforehand
 * for the output to stay valid JSON.
 */
package fr.fentefen.lefigarov3

object GraphQLCommons {

    const val ARTICLE_CALL_ID_VARIABLES = "{\n\"id\": \"%s\"}"
    /**
     * Here %s is not wrapped in quotes, so the caller must pass the JSON value itself, such as a
     * quoted string. The ids templates and the [%s] in SPECIAL_FLASH_VARIABLES likewise expect
     * ready-made JSON, for example "1","2" inside the brackets.
     */
    const val ARTICLE_CALL_URL_VARIABLES = "{\n\"url\": %s}"

    const val AUTHORS_MIGRATION_CALL_VARIABLES = "{\n\"ids\": %s}"

    const val CROSSLINK_CALL_VARIABLES = "{\n\"url\": \"%s\"}"

    const val FULL_LIVE_CALL_VARIABLES = "{\n\"url\": \"%s\"}"

    const val MA_UNE_CALL_VARIABLES = "{\n\"ids\": %s}"

    const val MOST_POPULAR_CALL_VARIABLES = "{\"sort\": \"READ\",\"domains\": [\"%s\"],\"period\": \"%s\",\"limit\": 20}"
    const val MOST_POPULAR_NO_DOMAIN_CALL_VARIABLES = "{\"sort\": \"READ\",\"period\": \"%s\",\"limit\": 20}"

    const val NEWSLETTER_CALL_VARIABLES = "{\"categories\":[\"actualite\",\"culture_loisirs\",\"économie\",\"premium\"],\"premium\":\"PREMIUM\"}"

    const val NEWS_SEARCH_CALL_VARIABLES = "{\"query\": \"\",\"filter\": \"ALL\",\"limit\": 5,\"publishedAfter\": \"%s\"}"

    const val PRODUCT_BY_EAN_CALL_VARIABLES = "{\"ean\": \"%s\"}"

    const val RECIPES_CALL_VARIABLES = "{\"recipeThemeSlugs\":[\"%s\"],\"page\":1,\"limit\":5}"
    /**
     * A full body holding both variables and query. The \$ stops Kotlin from reading
     * $addVoteForRecipeInput as a string template, so the GraphQL variable name stays literal. %d
     * needs an integer rating; any other argument makes String.format throw
     * IllegalFormatConversionException.
     */
    const val RECIPE_VOTE_CALL = "{\"variables\":{\"addVoteForRecipeInput\":{\"rating\":%d,\"id\":\"%s\"}},\"query\":\"mutation AddVoteForRecipe(\$addVoteForRecipeInput: AddVoteForRecipeInput!) {addVoteForRecipe(input: \$addVoteForRecipeInput){voteCount}}\"}"

    const val RESOURCE_INFO_CALL_VARIABLES = "{\n\"url\": \"%s\"\n}"

    /**
     * For example, formatting with "42", 10, 0 yields {"id": "42","limit": 10,"offset": 0}.
     */
    const val SEARCH_AUTHOR_CALL_VARIABLES = "{\"id\": \"%s\",\"limit\": %d,\"offset\": %d}"

    const val SEARCH_CALL_VARIABLES = "{\"query\": \"%s\",\"domains\": [\"%s\"],\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d,\"withAdvertorial\": true}"
    const val SEARCH_CHIEF_CALL_VARIABLES = "{\"slug\": \"%s\",\"limit\": %d,\"page\": %d}"
    const val SEARCH_NO_DOMAIN_CALL_VARIABLES = "{\"query\": \"%s\",\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d,\"withAdvertorial\": true}"
    const val SEARCH_RECIPE_CALL_VARIABLES = "{\"query\": \"%s\",\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d,\"resourcesType\": [\"RECIPE\"],\"withAdvertorial\": true}"

    const val SECTION_CALL_VARIABLES = "{\n\"url\": \"%s\",\n\"rankingType\": \"%s\"\n}"
    const val SPECIAL_FLASH_SECTIONS_VARIABLES = "{\"query\": \"\",\"sections\": [\"%s\"],\"resourcesType\": [\"NEWSFLASH\"],\"filter\": \"ALL\",\"limit\": 20,\"offset\": %d}"

    const val SPECIAL_FLASH_VARIABLES = "{\"query\": \"\",\"domains\": [%s],\"resourcesType\": [\"NEWSFLASH\"],\"filter\": \"ALL\",\"limit\": 20,\"offset\": %d}"

    const val SUGGESTED_RESOURCE_CALL_VARIABLES = "{\n\"id\": \"%s\", \"layout\": \"%s\"}"

    const val TAG_CALL_VARIABLES = "{\"tag\": \"%s\",\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d}"

    const val TOPIC_CALL_VARIABLES = "{\n\"url\": \"%s\",\n\"rankingType\": \"%s\"\n}"

    const val UPDATE_LIVE_CALL_VARIABLES = "{\"externalId\": \"%s\",\"version\": \"%s\"}"
}
