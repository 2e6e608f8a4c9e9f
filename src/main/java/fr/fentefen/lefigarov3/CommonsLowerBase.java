package fr.fentefen.lefigarov3;

import com.google.gson.Gson;

public class CommonsLowerBase {

    /**
     * One Gson instance is shared through the subclasses instead of creating one per call.
     */
    public static final Gson sGson = new Gson();
}
