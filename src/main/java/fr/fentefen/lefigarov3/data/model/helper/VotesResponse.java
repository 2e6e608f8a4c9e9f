/*
 * Wraps the poll returned in a votes reply and exposes it through one getter.
 */
package fr.fentefen.lefigarov3.data.model.helper;

import fr.fentefen.lefigarov3.data.model.Sondage;

public class VotesResponse {
    private Sondage sondage;

    public Sondage getSondage() {
        return sondage;
    }
}
