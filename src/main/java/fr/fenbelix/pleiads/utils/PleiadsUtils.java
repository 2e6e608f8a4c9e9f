package fr.fenbelix.pleiads.utils;

import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * The Pleiads utils class.
 */
public class PleiadsUtils extends UtilsBase {

}
