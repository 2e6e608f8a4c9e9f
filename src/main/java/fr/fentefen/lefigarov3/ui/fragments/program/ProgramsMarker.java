/*
 * Declares an empty abstract class with no fields, methods or behaviour.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

public abstract class ProgramsMarker {}
