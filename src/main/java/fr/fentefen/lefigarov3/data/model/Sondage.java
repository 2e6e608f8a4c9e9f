/*
 * Holds the vote counts of a poll, one Vote per choice, as parsed by Gson.
 */
package fr.fentefen.lefigarov3.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sondage {

    private List<Vote> votes;

    public List<Vote> getVotes() {
        return votes;
    }

    /**
     * Gson maps "ordre_choix" to id and "nb_votes" to votes.
     */
    public class Vote {
        @SerializedName("ordre_choix")
        private String id;
        @SerializedName("nb_votes")
        private int votes;

        public String getId() {
            return id;
        }

        public int getVotes() {
            return votes;
        }
    }
}
