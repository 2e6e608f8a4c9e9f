/*
 * Carries one poll vote that Gson serializes under the keys "_id", "choix" and "ip".
 */
package fr.fentefen.lefigarov3.data.model.helper;

import com.google.gson.annotations.SerializedName;

public class QCMVoteHelper {
    @SerializedName("_id")
    private String id;
    @SerializedName("choix")
    private String choice;
    /**
     * The idfa value is sent under the "ip" key.
     */
    @SerializedName("ip")
    private String idfa;

    public QCMVoteHelper(String id, String choice, String idfa) {
        this.id = id;
        this.choice = choice;
        this.idfa = idfa;
    }
}
