/*
 * Reads the result of reporting a comment and only says whether the response carries the reported
 * comment's id.
 */
package fr.fentefen.lefigarov3.data.model;

import android.text.TextUtils;

import java.util.List;

public class ReportCommentResponse {
    private Data data;
    private List<Error> errors;

    /**
     * Checks each level from data down to reportComment before reading the id, so a missing level
     * gives false instead of a NullPointerException.
     */
    public boolean isValid() {
        return data != null && Data.getReportComment(data) != null &&
                !TextUtils.isEmpty(Comment.getId(Data.getReportComment(data)));
    }

    private class Comment {
        private String id;

        static String getId(Comment comment) {
            return comment.id;
        }
    }

    private class Error {
        private String message;
    }

    private class Data {
        private Comment reportComment;

        static Comment getReportComment(Data data) {
            return data.reportComment;
        }
    }
}
