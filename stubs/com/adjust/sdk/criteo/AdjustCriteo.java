package com.adjust.sdk.criteo;

import com.adjust.sdk.AdjustEvent;

/** Stand-in for Adjust's Criteo plug-in (not served): the viewed product goes nowhere. */
public class AdjustCriteo {

    public static void injectViewProductIntoEvent(AdjustEvent event, String productId) {
    }
}
