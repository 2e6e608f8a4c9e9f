package tv.melsadex.sdk.utils.sumologger;

/**
 * Stand-in for the Melsadex video-ad SDK's remote error logger (not served). Its shared instance,
 * SumoLogger.g.a(), is null: there is no remote log to send to.
 */
public final class SumoLogger {

    public static final Provider g = new Provider();

    public void a(String where, String message, Throwable error) {
    }

    public static final class Provider {
        public SumoLogger a() {
            return null;
        }
    }
}
