/*
 * Reports a comment alert as successful only when its state equals 7.
 */
package fr.fentefen.lefigarov3.data.model.helper;

public class AlertCommentResponse {
    private static final int STATUS_OK = 7;
    private int state;

    public boolean isSuccessful() {
        return state == STATUS_OK;
    }
}
