/*
 * Treats a mistake-report reply as correct only when its status is exactly "ok".
 */
package fr.fentefen.lefigarov3.data.model.helper;

public class ReportMistakeResponse {
    private String status;
    private String message;

    public boolean isCorrect() {
        return status != null && status.equals("ok");
    }
}
