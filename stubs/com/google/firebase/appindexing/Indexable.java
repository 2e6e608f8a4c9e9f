package com.google.firebase.appindexing;

/** Stand-in for Firebase App Indexing's entry (Google's on-device index, not served): a url and a name. */
public class Indexable {

    public final String url;
    public final String name;

    private Indexable(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public static class Builder {
        private String mUrl;
        private String mName;

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Indexable build() {
            return new Indexable(mUrl, mName);
        }
    }
}
