/*
 * Maps each cast category id from the data to a plurals resource for its heading. The ids are not
 * contiguous (1, 3, 4, 88, 85), so matching must use getCastId rather than the ordinal.
 */
package fr.fentefen.lefigarov3.data.model.program;

import fr.fentefen.broadcast.R;

public enum CastType {
    REALIZATION(1, R.plurals.program_casting_realization),
    PLOT(3, R.plurals.program_casting_plot),
    ACTORS(4, R.plurals.program_casting_actors),
    PRESENTERS(88, R.plurals.program_casting_presenters),
    INVITE(85, R.plurals.program_casting_invite);

    private int castId;
    private int pluralsId;

    CastType(int castId, int pluralsId) {
        this.pluralsId = pluralsId;
        this.castId = castId;
    }

    public int getCastId() {
        return castId;
    }

    public int getPluralsId() {
        return pluralsId;
    }
}
