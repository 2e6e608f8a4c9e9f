/*
 * Holds one scheduled broadcast as parsed from JSON by Gson and turns it into a Broadcast model.
 * getBroadcast reads the programme fields from the nested Program after calling its format method,
 * and converts start and end times from seconds to milliseconds. hasDetails lets schedule code
 * keep only broadcasts whose program has a non-empty uri.
 */
package fr.fentefen.lefigarov3.data.model.program.helper;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.Program;

import java.util.concurrent.TimeUnit;

public class BroadcastResponse {

    /**
     * Epoch seconds, like startTime: getBroadcast scales it to milliseconds, so 1700000000 becomes
     * 1700000000000.
     */
    @SerializedName("end_at")
    private long endTime;

    private long id;

    @SerializedName("is_hd")
    private boolean isHd;

    @SerializedName("is_new")
    private boolean isNew;

    @SerializedName("period_id")
    private int periodId;

    private Program program;

    @SerializedName("start_at")
    private long startTime;

    @SerializedName("teletext_id")
    private int teletextId;

    public Broadcast getBroadcast() {
        long programId = 0;
        String title = "";
        String defaultImage = "";
        String defaultVideo = "";
        int duration = 0;
        boolean hasDetails = false;
        int reviewGrade = 0;
        int tagvalue = 0;

        // Without a program every programme value keeps its default: id 0, empty title, image and
        // video, duration 0, no details, grade and tag 0.
        if(program!=null)
        {
            // format is called on every getBroadcast call, before any getter below is read.
            program.format();

            programId = program.getId();
            duration =  program.getDuration();
            hasDetails = !TextUtils.isEmpty(program.getUri());

            title = program.getTitle();
            reviewGrade = program.getReviewGrade();
            // A null type object maps to tag value 0 instead of throwing.
            tagvalue = program.getTvMagType() != null ? program.getTvMagType().id : 0;
            defaultImage = program.getDefaultImage();
            defaultVideo = program.getDefaultVideo();
        }

        return new Broadcast(id,
                programId,
                TimeUnit.SECONDS.toMillis(startTime),
                TimeUnit.SECONDS.toMillis(endTime),
                duration,
                periodId,
                hasDetails,
                title,
                reviewGrade,
                tagvalue,
                defaultImage,
                defaultVideo,
                isHd,
                isNew,
                teletextId);
    }

    public Program getProgram() {
        return program;
    }

    /**
     * Same test as in getBroadcast; because it is false without a program, callers may then use
     * getProgram().getId() without a null check.
     */
    public boolean hasDetails() {
        return program != null && !TextUtils.isEmpty(program.getUri());
    }
}
