/*
 * Declares an empty abstract class with no fields or methods at all.
 */
package fr.fentefen.lefigarov3.ui.fragments;

public abstract class AbstractFragmentMarker {
}
