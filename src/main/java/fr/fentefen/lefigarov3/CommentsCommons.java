package fr.fentefen.lefigarov3;

public class CommentsCommons {

    /**
     * Compile-time constants: changing them requires a rebuild.
     */
    public static final boolean HIDE_USER_NAME_IN_POST_COMMENTS = false;
    public static final boolean SIMPLE_SUBSCRIPTION = true;
}
