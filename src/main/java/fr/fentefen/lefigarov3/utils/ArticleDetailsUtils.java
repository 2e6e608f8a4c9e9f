/*
 * Declares an empty subclass of UtilsBase that adds nothing to what it inherits.
 */
package fr.fentefen.lefigarov3.utils;

public class ArticleDetailsUtils extends UtilsBase {
}
