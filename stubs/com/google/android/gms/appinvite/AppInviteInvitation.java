package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/** Stand-in for Play services' app invites (a Google service, not served): the invitation is a plain share of the message and link. */
public class AppInviteInvitation {

    public static class IntentBuilder {
        private final CharSequence title;
        private CharSequence message = "";
        private Uri deepLink;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Intent build() {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, deepLink == null ? message.toString() : message + " " + deepLink);
            return Intent.createChooser(send, title);
        }
    }
}
