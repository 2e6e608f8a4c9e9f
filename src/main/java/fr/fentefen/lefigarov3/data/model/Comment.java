package fr.fentefen.lefigarov3.data.model;

import java.util.ArrayList;
import java.util.List;

/** A reader's comment of an article, with its replies and the state of its place in the thread. */
public class Comment {

    private String id;
    private String comment;
    private String name;
    // 2 = journaliste, 1 = abonné, 0 = internaute
    private int userType;
    private long timestamp;
    /**
     * repliedCount is kept apart from comments, and nothing here keeps the two equal.
     */
    private int repliedCount;

    /**
     * Replies start as an empty list. They become null only through setComments(null).
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * The thread state below is not set by the constructor. It starts at 0 and false until the
     * setters run.
     */
    private int level;
    private boolean expanded;
    private boolean first;
    private boolean lastLevel1;
    private boolean lastLevel2;

    public Comment(String id, String comment, String name, int userType, long timestamp, int repliedCount) {
        this.id = id;
        this.comment = comment;
        this.name = name;
        this.userType = userType;
        this.timestamp = timestamp;
        this.repliedCount = repliedCount;
    }

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public int getUserType() {
        return userType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRepliedCount() {
        return repliedCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        // Keeps the given list itself, not a copy.
        this.comments = comments;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLastLevel1() {
        return lastLevel1;
    }

    public void setLastLevel1(boolean lastLevel1) {
        this.lastLevel1 = lastLevel1;
    }

    public boolean isLastLevel2() {
        return lastLevel2;
    }

    public void setLastLevel2(boolean lastLevel2) {
        this.lastLevel2 = lastLevel2;
    }
}
