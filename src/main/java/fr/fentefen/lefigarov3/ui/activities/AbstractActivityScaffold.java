/*
 * Empty abstract base class that declares no members or behaviour.
 */
package fr.fentefen.lefigarov3.ui.activities;

public abstract class AbstractActivityScaffold {
}
