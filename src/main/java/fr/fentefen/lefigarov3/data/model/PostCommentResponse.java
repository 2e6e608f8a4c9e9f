/*
 * Reads the GraphQL-style result of posting a comment, with a data part and an errors list, and
 * turns it into a single message string.
 */
package fr.fentefen.lefigarov3.data.model;

import android.text.TextUtils;

import java.util.List;

public class PostCommentResponse {
    private Data data;
    private List<Error> errors;

    /**
     * Returns the addComment value when it is valid. Otherwise it returns the first error with a
     * non-empty message, skipping null errors. It returns "" when neither gives text.
     */
    public String getMessage() {
        String result = "";
        if(isValid())
            result = Data.getAddComment(data);
        else if(errors != null)
            for(Error error : errors)
                if(error != null && !TextUtils.isEmpty(Error.getMessage2(error))) {
                    result = Error.getMessage2(error);
                    break;
                }
        return result;
    }

    /**
     * Valid only when the data is present and its addComment is non-empty.
     */
    public boolean isValid() {
        return data != null && !TextUtils.isEmpty(Data.getAddComment(data));
    }

    private class Error {
        private String message;

        static String getMessage2(Error error) {
            return error.message;
        }
    }

    private class Data {
        private String addComment;

        static String getAddComment(Data data) {
            return data.addComment;
        }
    }
}
