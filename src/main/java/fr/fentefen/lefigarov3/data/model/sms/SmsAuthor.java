/*
 * Describes one conversation participant parsed from JSON: display name, image with a focus point,
 * text and background colours, and an alignment string that decides which side its messages sit
 * on.
 */
package fr.fentefen.lefigarov3.data.model.sms;

import com.google.gson.annotations.SerializedName;

import fr.fentefen.lefigarov3.data.model.FocusPoint;

public class SmsAuthor {

    private static final String LEFT_ALIGN = "left";

    private String align;

    @SerializedName("color_bg")
    private String colorBackground;

    @SerializedName("color_txt")
    private String colorText;

    @SerializedName("focus_point")
    private FocusPoint focusPoint;

    private int id;

    @SerializedName("image_url")
    private String imageUrl;

    private String name;

    /**
     * Only the exact lowercase string "left" counts; null, empty or any other value makes this
     * false.
     */
    public boolean isLeft() {
        return LEFT_ALIGN.equals(align);
    }

    public String getColorBackground() {
        return colorBackground;
    }

    public String getColorText() {
        return colorText;
    }

    public FocusPoint getFocusPoint() {
        return focusPoint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
