/*
 * Concrete list widget that hands the shared provider logic widget type 1 and the list layout
 * resource.
 */
package fr.fentefen.lefigarov3.data.widget.articles;

import fr.fentefen.lefigarov3.R;

public class WidgetList extends WidgetProvider {
    public static final int WIDGET_TYPE = 1;
    public static final int LAYOUT_TYPE = R.layout.widget_list_layout;

    @Override
    public int getWidgetType() {
        return WIDGET_TYPE;
    }

    @Override
    public int getWidgetLayout() {
        return LAYOUT_TYPE;
    }

}
