package fr.fentefen.lefigarov3.data.model.gazette;

import android.view.Gravity;

public enum PositionType {
    NOT_DEFINED("", Gravity.NO_GRAVITY),
    TOP("top", Gravity.TOP),
    /**
     * This centres vertically only. Horizontal placement is left to the gravity it is combined
     * with.
     */
    CENTER("center", Gravity.CENTER_VERTICAL),
    BOTTOM("bottom", Gravity.BOTTOM);

    private final String mName;

    /** Constante Gravity */
    private final int mPosition;

    private PositionType(String name, int position) {
        mName = name;
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getName() {
        return mName;
    }
}
