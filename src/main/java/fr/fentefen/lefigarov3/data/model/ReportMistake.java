/*
 * Builds a mistake report for an article, combining the text the caller gives with the signed-in
 * user's id and token taken from shared static state. The report is then serialized to a JSON
 * request body.
 */
package fr.fentefen.lefigarov3.data.model;

import com.google.gson.annotations.SerializedName;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.model.graphql.User;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportMistake {
    @SerializedName("highlight_text")
    private String highlightedText;
    @SerializedName("user_token")
    private String userToken;
    private String type;
    private String body;
    @SerializedName("article_url")
    private String url;
    @SerializedName("user_id")
    private String userId;
    private String checksum;

    /**
     * The user id and token are set only when CommonsBase.sUser is non-null. Without a user,
     * string concatenation turns both into the text "null" before hashing. The checksum is hashed
     * with UtilsBase.SHA1 over the id, token and url, and then lowercased.
     */
    public ReportMistake(String type, String body, String content, String url) {
        this.body = body;
        this.type = type;
        this.highlightedText = content;
        this.url = url;
        User user = CommonsBase.sUser;
        if(user != null) {
            userId = user.getId();
            userToken = CommonsBase.sAgoraToken;
        }
        checksum = UtilsBase.SHA1(userId + userToken + this.url).toLowerCase();
    }

    /**
     * The whole object, checksum included, is serialized by the shared Gson, so the SerializedName
     * values set the JSON keys.
     */
    public RequestBody getRequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), CommonsLowerBase.sGson.toJson(this));
    }

    public String getType() {
        return type;
    }
}
