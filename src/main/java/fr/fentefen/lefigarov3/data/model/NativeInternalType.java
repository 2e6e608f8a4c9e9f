package fr.fentefen.lefigarov3.data.model;

/** A native ad that points inside the app (a story or a gazette page): its target and how the ad shows it. */
public class NativeInternalType {
    private final String id;
    private final String url;
    private final String title;
    private final String type;

    /**
     * The arguments are all Strings in a fixed order, so swapping id and url, or title and type,
     * still compiles.
     */
    public NativeInternalType(String id, String url, String title, String imageUrl, String type) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
