/*
 * Opens ProgramSlidesActivity with the selected id, an origin code and an array of program ids
 * gathered from broadcasts or programs. It also opens ProgramDiaporamaActivity with an array of
 * URLs. Each slides entry point returns without starting anything on a null or empty list. Ids are
 * taken in list order, only from broadcasts flagged as having details or programs with a non-empty
 * URI.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.ui.activities.ProgramDiaporamaActivity;
import fr.fentefen.lefigarov3.ui.activities.ProgramSlidesActivity;

import java.util.ArrayList;
import java.util.List;

public class BroadcastActivityHelper {

    /**
     * Copies the list, keeps the program ids of broadcasts whose isHasDetails() is true, and
     * unboxes them into a long[] for the intent extra. For example, three broadcasts where only
     * the second has details give a one-element array.
     */
    public static long[] getProgramsIdsFromBroadcasts(List<Broadcast> broadcasts) {
        final List<Broadcast> filteredBroadcastList = new ArrayList<>(broadcasts);
        List<Long> ids = new ArrayList<>();

        for (final Broadcast broadcast : filteredBroadcastList) {
            if (broadcast.isHasDetails()) {
                ids.add(broadcast.getProgramId());
            }
        }

        long[] arrayOfIds = new long[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            arrayOfIds[i] = ids.get(i);
        }

        return arrayOfIds;
    }

    /**
     * Accepts a mixed list and skips items that are not Broadcast instances. A non-empty list with
     * no qualifying broadcast still opens the activity, with an empty id array.
     */
    public static void openProgramSlidesActivity(Context context, List<Object> broadcasts, long broadcastId, int fromId) {
        if (broadcasts == null || broadcasts.size() <= 0) return;

        final List<Object> filteredBroadcastList = new ArrayList<>(broadcasts);
        List<Long> ids = new ArrayList<>();

        for (final Object object : filteredBroadcastList) {
            if (object instanceof Broadcast && ((Broadcast) object).isHasDetails()) {
                ids.add(((Broadcast) object).getProgramId());
            }
        }

        long[] arrayOfIds = new long[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            arrayOfIds[i] = ids.get(i);
        }

        Intent intent = new Intent(context, ProgramSlidesActivity.class);
        intent.putExtra("program_id", broadcastId);
        intent.putExtra("programs_from", fromId);
        intent.putExtra("programs_id", arrayOfIds);
        context.startActivity(intent);
    }

    /**
     * Follows the same flow for Program lists, where a non-empty URI takes the place of the
     * details flag and the program's own id is collected.
     */
    public static void openProgramSlidesActivityFromPrograms(Context context, List<Program> broadcasts, long broadcastId, int fromId) {
        if (broadcasts == null || broadcasts.size() <= 0) return;

        final List<Program> filteredProgramList = new ArrayList<>(broadcasts);
        List<Long> ids = new ArrayList<>();

        for (final Program program : filteredProgramList) {
            if (!TextUtils.isEmpty(program.getUri())) {
                ids.add(program.getId());
            }
        }

        long[] arrayOfIds = new long[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            arrayOfIds[i] = ids.get(i);
        }

        Intent intent = new Intent(context, ProgramSlidesActivity.class);
        intent.putExtra("program_id", broadcastId);
        intent.putExtra("programs_from", fromId);
        intent.putExtra("programs_id", arrayOfIds);
        context.startActivity(intent);
    }

    /**
     * Uses the same null-or-empty guard and leaves id collection to getProgramsIdsFromBroadcasts.
     */
    public static void openProgramSlidesActivityFromTablet(Context context, List<Broadcast> broadcasts, long broadcastId, int fromId) {
        if (broadcasts == null || broadcasts.size() <= 0) return;

        Intent intent = new Intent(context, ProgramSlidesActivity.class);
        intent.putExtra("program_id", broadcastId);
        intent.putExtra("programs_from", fromId);
        intent.putExtra("programs_id", getProgramsIdsFromBroadcasts(broadcasts));
        context.startActivity(intent);
    }

    public static void openProgramDiaporamaActivity(Context context, String[] urls, String accessToken) {
        if (!UtilsBase.isNetworkAvailable(context)) {
            UtilsBase.showToast(context, 1);
        }
        // The access token is passed under the "url" extra and the URL array under "urls".
        Intent intent = new Intent(context, ProgramDiaporamaActivity.class);
        intent.putExtra("url", accessToken);
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }
}
