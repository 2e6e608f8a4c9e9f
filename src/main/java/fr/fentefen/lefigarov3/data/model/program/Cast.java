/*
 * Represents a cast member that Gson maps from firstname, lastname, status_id and status_label,
 * along with role and rank. getNameWithRole and getNameWithStatus both build on getFullName and
 * return an empty string when the full name is empty.
 */
package fr.fentefen.lefigarov3.data.model.program;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Cast {
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("status_id")
    private int statusId;
    @SerializedName("status_label")
    private String statusLabel;
    private String role;
    private int rank;

    /**
     * Non-empty first and last names are joined with one space; either one alone appears without a
     * space, and neither gives "".
     */
    public String getFullName() {
        StringBuilder personBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(firstName))
            personBuilder.append(firstName);
        if (!TextUtils.isEmpty(lastName)) {
            if (personBuilder.length() > 0)
                personBuilder.append(" ");
            personBuilder.append(lastName);
        }
        return personBuilder.toString();
    }

    /**
     * Produces "Name (role)"; the parentheses are left out when the role is empty.
     */
    public String getNameWithRole() {
        StringBuilder personBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(getFullName())) {
            personBuilder.append(getFullName());
            if (!TextUtils.isEmpty(role)) {
                personBuilder.append(" (");
                personBuilder.append(role);
                personBuilder.append(")");
            }
        }
        return personBuilder.toString();
    }

    /**
     * Produces "label : Name" only when both the status label and the full name are non-empty;
     * otherwise it returns "".
     */
    public String getNameWithStatus() {
        StringBuilder personBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(statusLabel) && !TextUtils.isEmpty(getFullName())) {
            personBuilder.append(statusLabel);
            personBuilder.append(" : ");
            personBuilder.append(getFullName());
        }
        return personBuilder.toString();
    }

    public int getStatusId() {
        return statusId;
    }
}
