/*
 * Turns an ad's background colour, held as bare hex digits, into a "#"-prefixed colour string.
 */
package fr.fentefen.lefigarov3.data.model.helper;

import android.text.TextUtils;

public class AdResponse {
    private String backgroundColourHex;

    public String getBackgroundColour() {
        if (!TextUtils.isEmpty(backgroundColourHex)) {
            return "#" + backgroundColourHex;
        } else {
            // A null or empty value falls back to black.
            return "#000000";
        }
    }
}
