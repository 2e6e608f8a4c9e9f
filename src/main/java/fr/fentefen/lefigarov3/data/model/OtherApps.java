/*
 * Lists a fixed set of related apps, each with an icon resource, package name, domain tag, display
 * name and preference key, read through getters.
 */
package fr.fentefen.lefigarov3.data.model;

import fr.fentefen.articledetails.R;

public enum OtherApps {

    /**
     * The order of the arguments is icon, package name, domain, display name, preference key.
     */
    MADAME(R.drawable.article_madame_icon, "com.lefigaro.madamefigaro", "MADAME", "Madame Fenbelix", "com.fenbelix.tvmag.fr.settings.madame_article"),
    S24(R.drawable.article_s24_icon, "com.sport24.android", "SPORT", "Sport24", "com.fenbelix.tvmag.fr.settings.s24_article"),
    TV_MAG(R.drawable.article_tvmag_icon, "com.fenbelix.tvmag.fr", "TVMAG", "TV Magazine", "com.fenbelix.tvmag.fr.settings.tvmag_article");

    private int iconId;
    private String domain;
    private String appName;
    private String prefName;
    private String packageName;

    /**
     * The parameter order differs from the field order: the second argument is the package name
     * and the third is the domain, so a new constant must follow this signature.
     */
    private OtherApps(int iconId, String packageName, String domain, String appName, String prefName) {
        this.iconId = iconId;
        this.packageName = packageName;
        this.domain = domain;
        this.appName = appName;
        this.prefName = prefName;
    }

    public String getAppName() {
        return appName;
    }

    public String getDomain() {
        return domain;
    }

    public int getIconId() {
        return iconId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrefName() {
        return prefName;
    }
}
