/*
 * Declares an empty abstract base type with no members.
 */
package fr.fentefen.lefigarov3.ui.fragments.program.settings;

public abstract class SettingsBase {

}
