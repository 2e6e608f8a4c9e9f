/*
 * Empty subclass of UtilsBase that adds no members.
 */
package fr.fentefen.lefigarov3.utils;

public class ConvoUtils extends UtilsBase {
}
