/*
 * Device category labels, each carrying its display string in type.
 */
package com.obverel.mobile.android.internal.utils.tracker

enum class DeviceInfoType(val type: String) {

    TABLET("Tablet"),
    MOBILE("Mobile"),
    TV("TV");

}
