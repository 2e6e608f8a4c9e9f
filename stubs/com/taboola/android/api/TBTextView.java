package com.taboola.android.api;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): the title view it tracks. */
public class TBTextView extends TextView {
    public TBTextView(Context context) {
        super(context);
    }
}
