package fr.fentefen.lefigarov3.data.model.gazette.graphql

/** The article a gazette slide leads to ("goFurther"). */
class GazetteRelatedArticle(val url: String?, val title: String?)
