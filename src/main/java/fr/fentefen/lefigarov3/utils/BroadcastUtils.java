/*
 * Builds spinner adapters, reads a per-date map stored in shared preferences, and sets up a
 * toolbar as the up-navigation action bar. The date labels and the stored map both use the same
 * window of 14 days, starting from the current moment. createDateAdapter turns that window into
 * labels and passes them to createCustomAdapter, which styles the drop-down rows.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsLowerBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BroadcastUtils extends UtilsBase {

    /**
     * Index 0 is today and index 13 is thirteen days ahead. Each label adds whole days in
     * milliseconds to the same captured time, so a list position is also its day offset.
     */
    public static ArrayAdapter<String> createDateAdapter(final Context context) {
        List<String> dateList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < 14; i++) {
            Date date = new Date(currentTime + TimeUnit.DAYS.toMillis(i));
            dateList.add(BroadcastCommons.PROGRAM_SPINNER_DATE_FORMAT.format(date).toUpperCase());
        }

        return createCustomAdapter(context, dateList);
    }

    /**
     * Keeps only entries whose key equals one of the next 14 dates formatted with
     * PROGRAM_DATE_FORMAT and whose value is non-null. Keys outside that window are dropped, and
     * an empty or missing preference gives an empty map rather than null.
     */
    public static Map<String, Long> getEveningSync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
        String evening_schedule = preferences.getString("com.fenbelix.tvmag.fr.evening_schedule_new", "");
        Map<String, Long> result = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(evening_schedule)) {
            Type type = new TypeToken<Map<String, Long>>() {}.getType();
            Map<String, Long> eveningHeaders = CommonsLowerBase.sGson.fromJson(evening_schedule, type);
            for (int i = 0; i < 14; i++) {
                String date = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date(currentTime + TimeUnit.DAYS.toMillis(i)));
                if (eveningHeaders.get(date) != null) {
                    result.put(date, eveningHeaders.get(date));
                }
            }
        }
        return result;
    }

    /**
     * Drop-down rows alternate backgrounds, light gray at even positions and white at odd ones.
     * Every row gets activity_margin left and right. Only the first row's top and the last row's
     * bottom use activity_margin, other edges use default_items_padding, so a one-item list gets
     * the large margin on both.
     */
    public static ArrayAdapter<String> createCustomAdapter(final Context context, List<String> data) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.view_spinner_main_item, data) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // This cast requires the drop-down layout set below to have a TextView as its
                // root.
                TextView textView = (TextView) view;
                if (position % 2 == 1) {
                    textView.setBackgroundColor(Color.WHITE);
                } else {
                    textView.setBackgroundColor(getColor(context.getResources(), R.color.light_gray));
                }
                int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_margin);
                int paddingSmall = context.getResources().getDimensionPixelSize(R.dimen.default_items_padding);
                textView.setPadding(
                        padding /*left*/,
                        (position == 0) ? context.getResources().getDimensionPixelSize(R.dimen.activity_margin) : paddingSmall/*top*/,
                        padding /*right*/,
                        (position == getCount() - 1) ? context.getResources().getDimensionPixelSize(R.dimen.activity_margin) : paddingSmall/*bottom*/
                );
                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.view_spinner_item);
        return adapter;
    }

    /**
     * Any Throwable from setSupportActionBar is swallowed, and the action bar is then given up and
     * home display. The navigation content description comes from empty_string.
     */
    public static void setSupportActionBar(AppCompatActivity activity, Toolbar toolbar) {
        try {
            activity.setSupportActionBar(toolbar);
        } catch (Throwable ignored) {}
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationContentDescription(R.string.empty_string);
    }
}
