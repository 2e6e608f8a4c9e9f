package fr.fentefen.lefigarov3;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import fr.fentefen.lefigarov3.data.model.program.Channel;

public class BroadcastCommons {

    // programme types (Program.TYPE ids) shown when the user has chosen no filter
    public static final int[] DEFAULT_FILTERS = {99901, 99903, 99902, 99907, 99906, 99905, 99904};

    public static final SimpleDateFormat PROGRAM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
    /**
     * Locale.FRANCE keeps the day and month names in French whatever the device language, for
     * example "lundi 3 mars à 20h45".
     */
    public static final SimpleDateFormat PROGRAM_DETAILS_DATE_FORMAT = new SimpleDateFormat("EEEE d MMMM 'à' HH'h'mm", Locale.FRANCE);
    public static final SimpleDateFormat PROGRAM_HOUR_FORMAT = new SimpleDateFormat("HH'h'mm", Locale.FRANCE);
    public static final SimpleDateFormat PROGRAM_SPINNER_DATE_FORMAT = new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE);

    /**
     * LinkedHashMap keeps insertion order, so channels are listed in the order they were loaded.
     */
    public static Map<Long, Channel> sAllChannels = new LinkedHashMap<>();
    public static Map<Long, Channel> sVisibleChannels = new LinkedHashMap<>();
}
