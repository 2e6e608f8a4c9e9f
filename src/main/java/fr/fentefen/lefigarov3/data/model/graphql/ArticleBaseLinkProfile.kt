/*
 * Pairs an optional article with an optional link profile; either may be null.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class ArticleBaseLinkProfile(val articleBase: ArticleBase?, val linkProfile: LinkProfile?)
