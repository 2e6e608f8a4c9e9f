/*
 * Concrete program-list widget: it gives the shared provider the list layout and widget type 1,
 * which that provider builds its views from.
 */
package fr.fentefen.lefigarov3.data.widget.programs;

import fr.fentefen.lefigarov3.R;

public class WidgetProgramsList extends WidgetProgramsProvider {

    public static final int WIDGET_TYPE = 1;
    public static final int LAYOUT_TYPE = R.layout.widget_programs_list_layout;

    public int getWidgetLayout() {
        return LAYOUT_TYPE;
    }

    public int getWidgetType() {
        return WIDGET_TYPE;
    }
}
