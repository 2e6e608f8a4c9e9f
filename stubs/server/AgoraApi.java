package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The account service ("Agora", a sign-in service: not rebuilt) on the local replacement. The accounts of
 * data/agora.json sign in on its web pages (a session, then an OAuth code) or by password; tokens expire and
 * refresh; the profile has no subscription: every account is unpaid. Newsletter choices are kept by account.
 */
public final class AgoraApi {
    private static final String CONNECT = "connect\\.news\\.example", USERS = "users\\.news\\.example", NEWSLETTERS = "newsletters\\.news\\.example";
    private static final String SITE = "https://connect.news.example/";

    /** Lifetime of the access tokens given from now on, in seconds. */
    public volatile int tokenLifetime = 3600;
    private final Map<String, String> sessions = new LinkedHashMap<>(), codes = new LinkedHashMap<>(),
            tokens = new LinkedHashMap<>(), refreshTokens = new LinkedHashMap<>();
    private final Map<String, Long> expiries = new LinkedHashMap<>();
    private final Map<String, Map<String, Boolean>> newsletters = new LinkedHashMap<>();

    AgoraApi(LocalServer server) {
        // the web pages: signing out ends the session and goes back to the site's root; the sign-in form
        server.route(CONNECT, "GET", "/logout", (call, m) -> redirect(SITE).header("Set-Cookie", "session=; Max-Age=0"));
        server.route(CONNECT, "GET", "/", (call, m) -> "<html><body><a href=\"login\">Se connecter</a></body></html>");
        server.route(CONNECT, "GET", "/(login|register|forgot-password)", (call, m) -> page(LocalServer.param(call.query, "redirect_uri"), ""));
        server.route(CONNECT, "POST", "/login", (call, m) -> {
            String email = LocalServer.param(call.body, "email");
            if (!password(email, LocalServer.param(call.body, "password"))) {
                return page(LocalServer.param(call.body, "redirect_uri"), "Identifiants incorrects");
            }
            String session = UUID.randomUUID().toString();
            synchronized (this) {
                sessions.put(session, email);
            }
            return redirect(LocalServer.param(call.body, "redirect_uri")).header("Set-Cookie", "session=" + session);
        });
        // OAuth: the signed-in session gets a code for the app's redirect uri
        server.route(CONNECT, "GET", "/oauth/v2/auth", (call, m) -> {
            String email;
            synchronized (this) {
                email = sessions.get(cookie(call));
            }
            if (email == null) return redirect(SITE + "login?redirect_uri=" + LocalServer.param(call.query, "redirect_uri"));
            String code = UUID.randomUUID().toString();
            synchronized (this) {
                codes.put(code, email);
            }
            return redirect(LocalServer.param(call.query, "redirect_uri") + "?code=" + code + "&state=" + LocalServer.param(call.query, "state"));
        });
        server.route(CONNECT, "GET", "/oauth/v2/token", (call, m) -> token(null)); // client credentials
        server.route(CONNECT, "POST", "/oauth/v2/token", (call, m) -> {
            String grant = LocalServer.param(call.body, "grant_type");
            String email = null;
            synchronized (this) {
                if ("authorization_code".equals(grant)) email = codes.remove(LocalServer.param(call.body, "code"));
                if ("refresh_token".equals(grant)) email = refreshTokens.remove(LocalServer.param(call.body, "refresh_token"));
            }
            if ("password".equals(grant) && password(LocalServer.param(call.body, "username"), LocalServer.param(call.body, "password"))) {
                email = LocalServer.param(call.body, "username");
            }
            return email == null ? error(400, "invalid_grant") : token(email);
        });
        server.route(USERS, "GET", "/v2/users/me", (call, m) -> {
            String email = signedIn(call);
            if (email == null) return error(401, "invalid_token");
            JsonObject account = LocalServer.data("agora").getAsJsonObject("accounts").getAsJsonObject(email).deepCopy();
            account.remove("password");
            account.addProperty("email", email);
            account.addProperty("is_premium", false);
            JsonObject me = new JsonObject();
            me.add("user", account);
            me.add("offers", new JsonArray());
            return me;
        });
        server.route(NEWSLETTERS, "GET", "/v2/newsletter_subscriptions/me", (call, m) -> {
            String email = signedIn(call);
            if (email == null) return error(401, "invalid_token");
            JsonArray list = new JsonArray();
            synchronized (this) {
                newsletters.getOrDefault(email, new LinkedHashMap<>()).forEach((id, enabled) -> {
                    JsonObject subscription = new JsonObject(), newsletter = new JsonObject();
                    newsletter.addProperty("id", id);
                    subscription.add("newsletter", newsletter);
                    subscription.addProperty("enabled", enabled);
                    list.add(subscription);
                });
            }
            return list;
        });
        server.route(NEWSLETTERS, "POST", "/v2/newsletter_subscriptions/me", (call, m) -> {
            String email = signedIn(call);
            if (email == null) return error(401, "invalid_token");
            JsonObject update = JsonParser.parseString(call.body).getAsJsonObject();
            synchronized (this) {
                newsletters.computeIfAbsent(email, k -> new LinkedHashMap<>())
                        .put(update.getAsJsonObject("newsletter").get("id").getAsString(), update.get("enabled").getAsBoolean());
            }
            return new JsonObject();
        });
    }

    /** The newsletters an account chose (id to enabled). */
    public synchronized Map<String, Boolean> newsletters(String email) {
        return new LinkedHashMap<>(newsletters.getOrDefault(email, new LinkedHashMap<>()));
    }

    private static boolean password(String email, String password) {
        JsonObject account = LocalServer.data("agora").getAsJsonObject("accounts").getAsJsonObject(email == null ? "" : email);
        return account != null && account.get("password").getAsString().equals(password);
    }

    private synchronized JsonObject token(String email) {
        JsonObject token = new JsonObject();
        String access = UUID.randomUUID().toString();
        token.addProperty("access_token", access);
        token.addProperty("expires_in", tokenLifetime);
        if (email != null) {
            String refresh = UUID.randomUUID().toString();
            tokens.put(access, email);
            expiries.put(access, System.currentTimeMillis() + tokenLifetime * 1000L);
            refreshTokens.put(refresh, email);
            token.addProperty("refresh_token", refresh);
        }
        return token;
    }

    /** The account of the request's bearer token, while the token runs. */
    private String signedIn(LocalServer.Call call) {
        return account(call.headers.getOrDefault("authorization", "").replace("Bearer ", ""));
    }

    /** The account of an access token, while it runs (the other services check the tokens they are sent here). */
    synchronized String account(String access) {
        return expiries.getOrDefault(access, 0L) > System.currentTimeMillis() ? tokens.get(access) : null;
    }

    private static String cookie(LocalServer.Call call) {
        for (String part : call.headers.getOrDefault("cookie", "").split(";\\s*")) {
            if (part.startsWith("session=")) return part.substring("session=".length());
        }
        return null;
    }

    private static LocalServer.Reply redirect(String location) {
        return new LocalServer.Reply(302, "").header("Location", location);
    }

    private static LocalServer.Reply error(int code, String id) {
        JsonObject error = new JsonObject();
        error.addProperty("error_id", id);
        return new LocalServer.Reply(code, error);
    }

    private static String page(String redirectUri, String message) {
        return "<html><body><p>" + message + "</p><form method=\"post\" action=\"login\"><input name=\"email\"/>"
                + "<input name=\"password\" type=\"password\"/><input type=\"hidden\" name=\"redirect_uri\" value=\""
                + redirectUri + "\"/></form></body></html>";
    }
}
