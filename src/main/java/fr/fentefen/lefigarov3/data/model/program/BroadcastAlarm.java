/*
 * A value object holding what a broadcast alarm needs: title, image URL, start and end times, and
 * program id. All of them are set once in the constructor and exposed only through getters, so an
 * instance never changes after creation.
 */
package fr.fentefen.lefigarov3.data.model.program;

public class BroadcastAlarm {
    private String title;
    private String imageUrl;
    private long startTime;
    private long endTime;
    private long programId;

    public BroadcastAlarm(String title, String imageUrl, long startTime, long endTime, long programId) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.programId = programId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getProgramId() {
        return programId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }
}
