/*
 * Lets a screen ask its host to switch to the flash tab.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

public interface FlashHost {
	void moveToFlashTab();
}
