package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import fr.fentefen.lefigarov3.communication.ServerRedirect;

/**
 * Stand-in for the servers the app and its SDKs call, which cannot be had here: one small HTTP server on a
 * free loopback port. start() points the app at it through the setting of ServerRedirect (system property
 * "fentefen.server"); every request carries the host it meant in X-Original-Host. Content comes from the
 * JSON files beside this class (server/data/*.json, on the classpath); what is posted is kept and read back.
 */
public final class LocalServer {

    private static final String PROPERTY = ServerRedirect.PROPERTY;
    private static final String HOST_HEADER = ServerRedirect.HOST_HEADER;

    /** One request as the server saw it. */
    public static final class Call {
        public final String method, host, path, query, body;
        public final byte[] bytes;
        public final Map<String, String> headers;

        Call(String method, String host, String path, String query, byte[] bytes, Map<String, String> headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.headers = headers;
        }
    }

    interface Handler {
        Object handle(Call call, Matcher path) throws IOException;
    }

    private static final class Route {
        final Pattern host;
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = Pattern.compile(host);
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** Thrown by a handler to answer with an HTTP error. */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a handler answers with its own status and headers (a redirect, a cookie, an error body). */
    static final class Reply {
        final int code;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    /** Push registrations: device id to {env, app, version, token}. */
    private final Map<String, JsonObject> registrations = new LinkedHashMap<>();
    /** Votes: poll id to answer id to count, recipe id to ratings. */
    private final Map<String, Map<String, Integer>> pollVotes = new LinkedHashMap<>();
    private final Map<String, List<Integer>> recipeVotes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> events = new LinkedHashMap<>();
    private final Map<String, Integer> wysistatHits = new LinkedHashMap<>();
    /** Live articles' posts by external id, in publication order: a post's version is its position from 1. */
    private final Map<String, JsonArray> livePosts = new LinkedHashMap<>();
    /** Resources published since graphql.json, by id. */
    private final JsonObject published = new JsonObject();
    /** Comments posted (each with its "parent": the resource or the comment it answers) and the ids of those reported. */
    private final List<JsonObject> postedComments = new ArrayList<>();
    private final List<String> reportedComments = new ArrayList<>();
    private final List<JsonObject> mistakeReports = new ArrayList<>();

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // the app's workers ask at once
        addRoutes();
    }

    /** Starts a server on a free loopback port and points the app's clients at it. */
    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer();
        server.http.start();
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    public void stop() {
        if (url().equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The requests received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public synchronized JsonObject registration(String deviceId) {
        return registrations.get(deviceId);
    }

    private void addRoutes() {
        // ad splash campaigns of a project, and one campaign by id (AdRestClient)
        route("assets\\.example", "GET", "/h/assets-mobile/(.*)redcarpet/([^/]+)/redcarpet.json", (call, m) -> {
            JsonObject answer = new JsonObject();
            answer.add("data", campaigns(m.group(2)));
            return answer;
        });
        // a campaign's files (its images), from the content files
        route("assets\\.example", "GET", "/h/assets-mobile/(.*)redcarpet/([^/]+)/([^/]+\\.png)", (call, m) -> {
            try (InputStream in = LocalServer.class.getResourceAsStream("data/" + m.group(3))) {
                return found(in, "file " + m.group(3)).readAllBytes();
            }
        });
        route("assets\\.example", "GET", "/h/assets-mobile/(.*)testAdsCampaign/([^/]+).json", (call, m) -> {
            for (Map.Entry<String, JsonElement> project : data("adsplash").entrySet()) {
                for (JsonElement campaign : project.getValue().getAsJsonArray()) {
                    if (campaign.getAsJsonObject().get("id").getAsString().equals(m.group(2))) {
                        JsonObject answer = new JsonObject();
                        answer.add("data", campaign);
                        return answer;
                    }
                }
            }
            throw new Status(404, "no campaign " + m.group(2));
        });
        // the app's configuration (ArticleRestClient.getConfiguration): its sections are the sections this server holds
        route("assets\\.news\\.example", "GET", "/h/assets-mobile/(.*)/android/([^/]+)/configuration.json", (call, m) -> {
            JsonArray categories = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : data("graphql").getAsJsonObject("sections").entrySet()) {
                JsonObject section = entry.getValue().getAsJsonObject();
                JsonObject category = new JsonObject();
                for (String key : new String[]{"databaseId", "id", "name", "rankingType", "isMaUne"}) category.add(key, section.get(key));
                category.addProperty("url", entry.getKey());
                category.addProperty("pos", categories.size());
                category.addProperty("visibleInMenu", true);
                categories.add(category);
            }
            JsonObject rankingTypes = new JsonObject();
            rankingTypes.addProperty("defaultSectionRankingType", "DEFAULT");
            rankingTypes.addProperty("defaultTopicRankingType", "DEFAULT");
            JsonObject answer = new JsonObject();
            answer.add("sections", categories);
            answer.add("rankingTypes", rankingTypes);
            return answer;
        });
        // the lives the app can show (ArticleRestClient.getGazette().getLive())
        route("assets\\.news\\.example", "GET", "/h/assets-mobile/(.*)live/live.json", (call, m) -> data("live").get("lives"));
        // the hot tags' families (FenbelixRestClient.getTags)
        route("assets\\.news\\.example", "GET", "/h/assets-mobile/(.*)hottags/hottags.json", (call, m) -> data("hottags").get("families"));
        // SMS-style conversations by id (ConvoRestClient)
        route("assets\\.news\\.example", "GET", "/h/assets-mobile/(.*)convo/(\\d+).json", (call, m) -> found(data("convos").get(m.group(2)), "convo"));
        // push registration (BaseRestClient.registerToken): kept by device id
        route("push\\.news\\.example", "GET", "/service/device/fcm/([^/]+)/android/([^/]+)/([^/]+)/([^/]+)/([^/]+)", (call, m) -> {
            JsonObject registration = new JsonObject();
            registration.addProperty("environment", m.group(1));
            registration.addProperty("appName", m.group(2));
            registration.addProperty("version", m.group(3));
            registration.addProperty("token", m.group(5));
            synchronized (this) {
                registrations.put(m.group(4), registration);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "ok");
            answer.addProperty("deviceId", m.group(4));
            return answer;
        });
        // the image resizer (UtilsBase.buildImageUrl): the photos themselves are not here, each is a blank one of the size asked
        route("img\\.news\\.example", "GET", "/resize", (call, m) -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(Math.max(1, Integer.parseInt(param(call.query, "w"))), Math.max(1, Integer.parseInt(param(call.query, "h"))),
                    BufferedImage.TYPE_INT_ARGB), "png", png);
            return png.toByteArray();
        });
        // pixel hits (BaseRestClient.statHit) and video metrics: kept in calls()
        route("api\\.news\\.example", "GET", "/.*", (call, m) -> new JsonObject());
        route("metrics\\.brightcove\\.com", "GET", "/tracker", (call, m) -> new JsonObject());
        // video metadata by account and id; the account's policy key is required (BrightcoveRestClient)
        route("edge\\.api\\.brightcove\\.com", "GET", "/playback/v1/accounts/([^/]+)/videos/([^/]+)", (call, m) -> {
            JsonObject account = found(data("videos").get(m.group(1)), "account").getAsJsonObject();
            // Only the bcov-policy header is read for the key. Brightcove's Playback API also
            // takes the policy key in the Accept header, as application/json;pk=<key>; this stub
            // answers such a request with 403.
            if (!account.get("policyKey").getAsString().equals(call.headers.get("bcov-policy"))) {
                throw new Status(403, "bad policy key");
            }
            // The video is looked up by the literal path segment. Brightcove also resolves
            // "ref:<reference id>" to a video, but here that gives 404 unless the content file has
            // a key spelled that way.
            return found(account.getAsJsonObject("videos").get(m.group(2)), "video");
        });
        // the Ope analytics SDK of a client (host <client>.…): its remote config, its events (kept), the audiences of a page
        route("[^.]+\\.sdk-cloud\\.example", "GET", "/mobile-sdk/config.json",
                (call, m) -> found(data("ope").getAsJsonObject("configs").get(client(call)), "client"));
        route("[^.]+\\.opecloud\\.com", "POST", "/([^/]+)/v2/native/event", (call, m) -> {
            found(data("ope").getAsJsonObject("configs").get(m.group(1)), "client");
            JsonObject event = JsonParser.parseString(call.body).getAsJsonObject();
            synchronized (this) {
                events.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(event);
            }
            return new JsonObject();
        });
        route("[^.]+\\.profiles\\.tagger\\.example", "GET", "/v1/targeting", (call, m) -> audiences(call));
        route("tagger\\.analytics\\.example", "GET", "/([^/]+)/privacy-policy.html", (call, m) -> {
            found(data("ope").getAsJsonObject("configs").get(m.group(1)), "client");
            return PRIVACY_PAGE;
        });
        // stories (PleiadsRestClient): by id or by url, and the answers to their polls (kept, counted by question and answer)
        route("api\\.pleiads\\.example", "GET", "/v1/pleiads/([^/]+)", (call, m) -> found(data("pleiads").get(m.group(1)), "story"));
        route("api\\.pleiads\\.example", "GET", "/v1/pleiads", (call, m) -> {
            for (Map.Entry<String, JsonElement> story : data("pleiads").entrySet()) {
                if (story.getValue().getAsJsonObject().get("url").getAsString().equals(param(call.query, "url"))) return story.getValue();
            }
            throw new Status(404, "no story at " + param(call.query, "url"));
        });
        route("api\\.pleiads\\.example", "POST", "/v1/pool", (call, m) -> {
            JsonObject answers = JsonParser.parseString(call.body).getAsJsonObject();
            synchronized (this) {
                for (Map.Entry<String, JsonElement> answer : answers.getAsJsonObject("answers").entrySet()) {
                    pollVotes.computeIfAbsent(answer.getKey(), k -> new LinkedHashMap<>()).merge(answer.getValue().getAsString(), 1, Integer::sum);
                }
            }
            return new JsonObject();
        });
        // Wysistat page hits, counted by account and page
        route("dc1wrr\\.wysistat\\.com", "POST", "/images/([^/]+)/compteur.php", (call, m) -> {
            synchronized (this) {
                wysistatHits.merge(m.group(1) + " " + param(call.query, "ParaPage"), 1, Integer::sum);
            }
            return "OK";
        });
        // a reader's report of a mistake in an article, kept
        route("reporting\\.news\\.example", "POST", "/v2/report", (call, m) -> {
            synchronized (this) {
                mistakeReports.add(JsonParser.parseString(call.body).getAsJsonObject());
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("status", "ok");
            return ok;
        });
        // the content GraphQL API: a persisted query ("<app>_<operation>_persistent_<hash>") with its variables
        route("graphql\\.news\\.example", "GET", "/graphql", (call, m) -> query(param(call.query, "id").split("_")[1],
                JsonParser.parseString(param(call.query, "variables")).getAsJsonObject()));
        // GraphQL mutations: votes are kept and counted
        route("graphql\\.news\\.example", "POST", "/mutations/graphql", (call, m) -> mutation(JsonParser.parseString(call.body).getAsJsonObject()));
    }

    /** A content query answered from graphql.json: a resource by id or by url, a section by url, a search, a tag's resources. */
    private Object query(String operation, JsonObject variables) {
        JsonObject resources = data("graphql").getAsJsonObject("resources");
        synchronized (this) {
            published.entrySet().forEach(resource -> resources.add(resource.getKey(), resource.getValue().deepCopy()));
        }
        resources.asMap().values().forEach(resource -> countVotes(resource.getAsJsonObject()));
        JsonElement resource;
        switch (operation) {
            case "resourceById":
                resource = resources.get(variables.get("id").getAsString());
                break;
            case "resourceByUrl":
                resource = byUrl(resources, variables.get("url").getAsString());
                break;
            case "section":
            case "topic":
                // a section (or a topic's page) by url; its ranked elements name their resources by id (an ad slot names none)
                JsonObject section = found(data("graphql").getAsJsonObject(operation + "s").getAsJsonObject(variables.get("url").getAsString()), operation).deepCopy();
                for (JsonElement element : section.getAsJsonObject("ranking").getAsJsonArray("elements")) {
                    JsonObject ranked = element.getAsJsonObject();
                    if (ranked.has("resource")) ranked.add("resource", found(resources.get(ranked.get("resource").getAsString()), "resource"));
                }
                return dataAnswer(operation, section);
            case "search": {
                // resources whose headline holds the query, of the types and domains asked, published after the date asked, a page of them
                String text = variables.get("query").getAsString().toLowerCase(java.util.Locale.ROOT);
                JsonArray elements = new JsonArray();
                int skipped = 0;
                for (JsonElement element : resources.deepCopy().asMap().values()) {
                    JsonObject found = element.getAsJsonObject();
                    if (!found.get("headline").getAsString().toLowerCase(java.util.Locale.ROOT).contains(text)
                            || !allows(variables, "resourcesType", found.get("__typename").getAsString().toUpperCase(java.util.Locale.ROOT))
                            || !allows(variables, "domains", found.has("domain") ? found.get("domain").getAsString() : "")
                            || variables.has("publishedAfter") && !java.time.OffsetDateTime.parse(found.get("publishedAt").getAsString())
                                    .isAfter(java.time.OffsetDateTime.parse(variables.get("publishedAfter").getAsString()))) continue;
                    if (variables.has("offset") && skipped++ < variables.get("offset").getAsInt()) continue;
                    if (elements.size() < variables.get("limit").getAsInt()) elements.add(found);
                }
                JsonObject search = new JsonObject();
                search.add("elements", elements);
                return dataAnswer("search", search);
            }
            case "tagResources": {
                // resources carrying the tag in any of their tag lists, a page of them
                JsonArray content = new JsonArray();
                int skipped = 0;
                for (JsonElement element : resources.deepCopy().asMap().values()) {
                    boolean tagged = false;
                    for (String list : new String[]{"mainTags", "uncategorizedTags", "personTags", "businessTags", "locationTags"}) {
                        JsonArray tags = element.getAsJsonObject().getAsJsonArray(list);
                        for (int i = 0; tags != null && i < tags.size(); i++) {
                            tagged |= tags.get(i).getAsJsonObject().get("name").getAsString().equals(variables.get("tag").getAsString());
                        }
                    }
                    if (!tagged || skipped++ < variables.get("offset").getAsInt()) continue;
                    if (content.size() < variables.get("limit").getAsInt()) content.add(element);
                }
                JsonObject tagResources = new JsonObject();
                tagResources.add("resourcesContent", content);
                return dataAnswer("tagResources", tagResources);
            }
            case "journalistResources": {
                // the resources a journalist signed, a page of them
                List<JsonObject> signed = new ArrayList<>();
                for (JsonElement element : resources.asMap().values()) {
                    JsonArray authors = element.getAsJsonObject().getAsJsonArray("authors");
                    for (int i = 0; authors != null && i < authors.size(); i++) {
                        if (authors.get(i).getAsJsonObject().get("id").getAsString().equals(variables.get("id").getAsString())) signed.add(element.getAsJsonObject());
                    }
                }
                JsonObject journalist = new JsonObject();
                journalist.add("resourceContent", GSON.toJsonTree(signed.subList(Math.min(signed.size(), variables.get("offset").getAsInt()),
                        Math.min(signed.size(), variables.get("offset").getAsInt() + variables.get("limit").getAsInt()))));
                return dataAnswer("journalistById", journalist);
            }
            case "chefRecipes": {
                // a chef's recipes, by the chef's slug, a page of them
                List<JsonObject> recipes = new ArrayList<>();
                for (JsonElement element : resources.asMap().values()) {
                    JsonObject chef = element.getAsJsonObject().getAsJsonObject("recipeChef");
                    if (chef != null && chef.get("slug").getAsString().equals(variables.get("slug").getAsString())) recipes.add(element.getAsJsonObject());
                }
                JsonObject listed = new JsonObject();
                listed.add("elements", page(recipes, variables));
                JsonObject chef = new JsonObject();
                chef.add("recipes", listed);
                return dataAnswer("recipeChefBySlug", chef);
            }
            case "recipes": {
                // the recipes of the themes asked, by the themes' slugs, a page of them
                List<JsonObject> recipes = new ArrayList<>();
                for (JsonElement element : resources.asMap().values()) {
                    JsonArray themes = element.getAsJsonObject().getAsJsonArray("recipeThemes");
                    for (int i = 0; themes != null && i < themes.size(); i++) {
                        if (variables.getAsJsonArray("recipeThemeSlugs").contains(themes.get(i).getAsJsonObject().get("slug"))) {
                            JsonObject recipe = element.getAsJsonObject().deepCopy();
                            recipe.add("name", recipe.get("recipeName"));
                            recipes.add(recipe);
                            break;
                        }
                    }
                }
                JsonObject listed = new JsonObject();
                listed.add("elements", page(recipes, variables));
                return dataAnswer("recipes", listed);
            }
            case "sectionsWithResourcesContent": {
                // Ma Une: the sections asked by id, each with the resources of its ranking
                JsonArray sections = new JsonArray();
                for (JsonElement element : data("graphql").getAsJsonObject("sections").deepCopy().asMap().values()) {
                    JsonObject maUne = element.getAsJsonObject();
                    if (!variables.getAsJsonArray("ids").contains(maUne.get("id"))) continue;
                    JsonArray content = new JsonArray();
                    for (JsonElement ranked : maUne.getAsJsonObject("ranking").getAsJsonArray("elements")) {
                        content.add(found(resources.get(ranked.getAsJsonObject().get("resource").getAsString()), "resource"));
                    }
                    maUne.remove("ranking");
                    maUne.add("resourcesContent", content);
                    sections.add(maUne);
                }
                return dataAnswer("sections", sections);
            }
            case "mostPopular": {
                // the most read resources (their "reads") of the domains asked, most read first, as many as asked
                List<JsonObject> read = new ArrayList<>();
                for (JsonElement element : resources.deepCopy().asMap().values()) {
                    JsonObject found = element.getAsJsonObject();
                    if (found.has("reads") && allows(variables, "domains", found.has("domain") ? found.get("domain").getAsString() : "")) read.add(found);
                }
                read.sort((first, second) -> second.get("reads").getAsInt() - first.get("reads").getAsInt());
                JsonArray popular = new JsonArray();
                read.stream().limit(variables.get("limit").getAsInt()).forEach(popular::add);
                return dataAnswer("mostPopular", popular);
            }
            case "newsFlashes": {
                // the flashes of the section named by the filter, newest first, a page of them
                List<JsonObject> flashes = new ArrayList<>();
                for (JsonElement element : resources.deepCopy().asMap().values()) {
                    JsonObject flash = element.getAsJsonObject();
                    if ("NewsFlash".equals(flash.get("__typename").getAsString()) && flash.has("flashSection")
                            && flash.get("flashSection").getAsString().equals(variables.get("filter").getAsString())) flashes.add(flash);
                }
                flashes.sort((a, b) -> java.time.OffsetDateTime.parse(b.get("publishedAt").getAsString())
                        .compareTo(java.time.OffsetDateTime.parse(a.get("publishedAt").getAsString())));
                JsonArray page = new JsonArray();
                int offset = variables.get("offset").getAsInt();
                for (int i = offset; i < flashes.size() && i < offset + variables.get("limit").getAsInt(); i++) page.add(flashes.get(i));
                return dataAnswer("newsFlashes", page);
            }
            case "liveWithPosts": {
                // a live article by url, with all its posts, newest first, and the version they make
                JsonObject live = found(byUrl(resources, variables.get("url").getAsString()), "live").getAsJsonObject();
                JsonArray posts = livePosts(live.get("externalId").getAsString());
                live.addProperty("version", String.valueOf(posts.size()));
                JsonArray newestFirst = new JsonArray();
                for (int i = posts.size() - 1; i >= 0; i--) newestFirst.add(posts.get(i));
                live.add("posts", newestFirst);
                return dataAnswer("resource", live);
            }
            case "getLivePosts": {
                // the posts published after the version the app holds, the version now and the live's status
                String externalId = variables.get("externalId").getAsString();
                JsonArray posts = livePosts(externalId);
                JsonArray updates = new JsonArray();
                for (int i = Integer.parseInt(variables.get("version").getAsString()); i < posts.size(); i++) updates.add(posts.get(i));
                JsonObject answer = new JsonObject();
                answer.add("posts", updates);
                answer.addProperty("version", String.valueOf(posts.size()));
                for (JsonElement entry : resources.asMap().values()) {
                    if (entry.getAsJsonObject().has("externalId") && entry.getAsJsonObject().get("externalId").getAsString().equals(externalId)) answer.add("status", entry.getAsJsonObject().get("status"));
                }
                return dataAnswer("getPosts", answer);
            }
            case "crosslinking": {
                // the cross links chosen for an article's url, from graphql.json's "crosslinks" (none for the others)
                JsonObject crosslinking = new JsonObject();
                JsonElement blocks = data("graphql").getAsJsonObject("crosslinks").get(variables.get("url").getAsString());
                crosslinking.add("crosslinkingBlocks", blocks == null ? new JsonArray() : blocks);
                return dataAnswer("crosslinking", crosslinking);
            }
            case "productByEan": {
                // a product's offers by EAN, from graphql.json's "products"
                JsonObject commerce = new JsonObject();
                commerce.add("productByEan", found(data("graphql").getAsJsonObject("products").get(variables.get("ean").getAsString()), "product"));
                return dataAnswer("contentCommerceQueries", commerce);
            }
            case "commentsWithCommentCount": {
                // an article's comments, first published first, a page of them, with their count
                List<JsonObject> thread = comments(variables.get("id").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("commentCount", thread.size());
                answer.add("comments", page(thread, variables));
                JsonObject data = new JsonObject();
                data.add("data", answer);
                return data;
            }
            case "commentReplies": {
                // the replies to a comment
                JsonObject answer = new JsonObject();
                answer.add("commentReplies", page(replies(variables.get("id").getAsString()), variables));
                JsonObject data = new JsonObject();
                data.add("data", answer);
                return data;
            }
            case "videoFigaroAssets":
                // a video's streams (HLS, MP4) by its id, from graphql.json's "videoAssets"
                return dataAnswer("videoFenbelixAssets", found(data("graphql").getAsJsonObject("videoAssets").get(variables.get("videoFenbelixId").getAsString()), "video"));
            case "allNewsletters": {
                // the newsletters one can subscribe to, from graphql.json's "newsletters"
                JsonObject all = new JsonObject();
                all.add("newsletters", data("graphql").get("newsletters"));
                return dataAnswer("allNewsletters", all);
            }
            case "suggestedResources": {
                // the resources of the section asked by id, suggested after a magazine article
                JsonArray suggested = new JsonArray();
                for (JsonElement of : data("graphql").getAsJsonObject("sections").asMap().values()) {
                    if (!of.getAsJsonObject().get("id").getAsString().equals(variables.get("id").getAsString())) continue;
                    for (JsonElement ranked : of.getAsJsonObject().getAsJsonObject("ranking").getAsJsonArray("elements")) {
                        if (ranked.getAsJsonObject().has("resource")) suggested.add(resources.get(ranked.getAsJsonObject().get("resource").getAsString()));
                    }
                }
                return dataAnswer("suggestedResources", suggested);
            }
            case "journalistsInfosFromEidosIds": {
                // the journalists by their former (Eidos) ids, from graphql.json's "journalists"
                JsonObject journalists = new JsonObject();
                for (JsonElement id : variables.getAsJsonArray("ids")) {
                    JsonElement journalist = data("graphql").getAsJsonObject("journalists").get(id.getAsString());
                    if (journalist != null) journalists.add(id.getAsString(), journalist);
                }
                return dataAnswer("journalistsInfosFromEidosIds", journalists);
            }
            case "resourceInfo": {
                // what the app asks before downloading again an article it keeps: its type and when it was last modified
                JsonObject stored = found(byUrl(resources, variables.get("url").getAsString()), "resource").getAsJsonObject();
                JsonObject info = new JsonObject();
                for (String field : new String[]{"__typename", "modifiedAt", "provider"}) {
                    if (stored.has(field)) info.add(field, stored.get(field));
                }
                return dataAnswer("resourceInfo", info);
            }
            case "storyWithSlides": {
                // a story by url with its slides; its polls count the votes kept since
                JsonObject story = found(byUrl(resources, variables.get("url").getAsString()), "story").getAsJsonObject();
                for (JsonElement slide : story.getAsJsonArray("slides")) {
                    countVotes(slide.getAsJsonObject().getAsJsonObject("resource"));
                }
                return dataAnswer("resource", story);
            }
            default:
                throw new Status(404, "no persisted query " + operation);
        }
        return dataAnswer("resource", found(resource, "resource"));
    }

    /** A poll's answers count the votes kept since (a resource that is no poll is left as it is). */
    private void countVotes(JsonObject poll) {
        for (int i = 0; poll != null && poll.has("answers") && i < poll.getAsJsonArray("answers").size(); i++) {
            JsonObject answer = poll.getAsJsonArray("answers").get(i).getAsJsonObject();
            answer.addProperty("voteCount", answer.get("voteCount").getAsInt() + pollVotes(poll.get("id").getAsString()).getOrDefault(answer.get("id").getAsString(), 0));
        }
    }

    /** The resource at a url, or null. */
    private static JsonElement byUrl(JsonObject resources, String url) {
        for (JsonElement resource : resources.asMap().values()) {
            if (resource.getAsJsonObject().get("url").getAsString().equals(url)) return resource;
        }
        return null;
    }

    /** A live's posts: those of graphql.json's "livePosts", then those published since. */
    private synchronized JsonArray livePosts(String externalId) {
        return livePosts.computeIfAbsent(externalId, id -> found(data("graphql").getAsJsonObject("livePosts").get(id), "live posts").getAsJsonArray()).deepCopy();
    }

    /** The newsroom publishes a resource (graphql.json's form): the app finds it with its next queries. */
    public synchronized void publish(JsonObject resource) {
        published.add(resource.get("id").getAsString(), resource);
    }

    /** The newsroom publishes a post on a live: the app sees it with its next update. */
    public synchronized void publishLivePost(String externalId, JsonObject post) {
        livePosts(externalId);
        livePosts.get(externalId).add(post);
    }

    /** A GraphQL answer: {"data": {name: value}}. */
    private static JsonObject dataAnswer(String name, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(name, value);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** A search filter: absent, or it lists the value. */
    private static boolean allows(JsonObject variables, String filter, String value) {
        return !variables.has(filter) || variables.getAsJsonArray(filter).contains(new com.google.gson.JsonPrimitive(value));
    }

    private static final String PRIVACY_PAGE = "<html><body><form><input type=\"button\" id=\"optOut\" value=\"Opt-out\"/></form>"
            + "<script>function getFormData(){return {};} function doRequest(){}</script></body></html>";

    private static String client(Call call) {
        return call.host.substring(0, call.host.indexOf('.'));
    }

    /** Segments of the page's first path section; without consent where GDPR applies, only the contextual ones ("t"). */
    private Object audiences(Call call) {
        JsonObject audiences = data("ope").getAsJsonObject("audiences");
        found(data("ope").getAsJsonObject("configs").get(client(call)), "client");
        String page = found(param(call.query, "url"), "url");
        String[] path = java.net.URI.create(page).getPath().split("/");
        JsonObject section = audiences.getAsJsonObject(path.length > 1 ? path[1] : "");
        JsonObject answer = new JsonObject();
        if (section != null) {
            boolean consent = !"1".equals(param(call.query, "gdpr_applies")) || param(call.query, "consent_string") != null;
            if (consent) answer.add("s", section.get("s"));
            answer.add("t", section.get("t"));
        }
        answer.addProperty("u", page);
        return answer;
    }

    /** The events a client's SDK sent, oldest first. */
    public synchronized List<JsonObject> events(String clientId) {
        return new ArrayList<>(events.getOrDefault(clientId, Collections.emptyList()));
    }

    /** Wysistat hits counted for an account's page. */
    public synchronized int wysistatHits(String account, String page) {
        return wysistatHits.getOrDefault(account + " " + page, 0);
    }

    static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    void route(String host, String method, String path, Handler handler) {
        routes.add(new Route(host, method, path, handler));
    }

    private JsonArray campaigns(String project) {
        JsonElement campaigns = data("adsplash").get(project);
        return campaigns == null ? new JsonArray() : campaigns.getAsJsonArray();
    }

    private synchronized Object mutation(JsonObject request) {
        String query = request.get("query").getAsString();
        JsonObject variables = request.getAsJsonObject("variables");
        JsonObject data = new JsonObject();
        if (query.contains("addVoteForPoll(")) {
            String poll = variables.get("id").getAsString();
            String choice = variables.getAsJsonObject("addVoteForPollInput").get("choice").getAsString();
            pollVotes.computeIfAbsent(poll, k -> new LinkedHashMap<>()).merge(choice, 1, Integer::sum);
            JsonObject vote = new JsonObject();
            vote.addProperty("id", poll);
            data.add("addVoteForPoll", vote);
        } else if (query.contains("addComment(")) {
            // a signed-in reader's comment, or reply, kept and listed after the others
            String email = agora.account(variables.get("token").getAsString());
            if (email == null) return errors("Permissions is required");
            JsonObject input = variables.getAsJsonObject("addCommentInput");
            JsonObject comment = new JsonObject(), author = new JsonObject();
            comment.addProperty("id", "posted-" + postedComments.size());
            comment.add("text", input.get("text"));
            comment.addProperty("createdAt", java.time.OffsetDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx")));
            author.addProperty("__typename", "User");
            author.add("username", data("agora").getAsJsonObject("accounts").getAsJsonObject(email).get("username"));
            comment.add("author", author);
            comment.addProperty("repliesCount", 0);
            comment.addProperty("parent", input.has("parentId") ? input.get("parentId").getAsString() : input.get("id").getAsString());
            postedComments.add(comment);
            data.addProperty("addComment", "Votre commentaire a été publié");
        } else if (query.contains("reportComment(")) {
            reportedComments.add(variables.get("id").getAsString());
            JsonObject reported = new JsonObject();
            reported.add("id", variables.get("id"));
            data.add("reportComment", reported);
        } else if (query.contains("addVoteForRecipe(")) {
            JsonObject input = variables.getAsJsonObject("addVoteForRecipeInput");
            List<Integer> ratings = recipeVotes.computeIfAbsent(input.get("id").getAsString(), k -> new ArrayList<>());
            ratings.add(input.get("rating").getAsInt());
            JsonObject vote = new JsonObject();
            vote.addProperty("voteCount", ratings.size());
            data.add("addVoteForRecipe", vote);
        } else {
            throw new Status(400, "unknown mutation");
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The comments of a resource (graphql.json's "comments"), then those posted since. */
    private synchronized List<JsonObject> comments(String resourceId) {
        List<JsonObject> thread = new ArrayList<>();
        JsonElement stored = data("graphql").getAsJsonObject("comments").get(resourceId);
        for (int i = 0; stored != null && i < stored.getAsJsonArray().size(); i++) thread.add(stored.getAsJsonArray().get(i).getAsJsonObject());
        thread.addAll(posted(resourceId));
        for (JsonObject comment : thread) comment.addProperty("repliesCount", replies(comment.get("id").getAsString()).size());
        return thread;
    }

    /** The replies to a comment: stored with it, then posted since. */
    private synchronized List<JsonObject> replies(String commentId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement resource : data("graphql").getAsJsonObject("comments").asMap().values()) {
            for (JsonElement comment : resource.getAsJsonArray()) {
                JsonArray stored = comment.getAsJsonObject().getAsJsonArray("replies");
                for (int i = 0; comment.getAsJsonObject().get("id").getAsString().equals(commentId) && stored != null && i < stored.size(); i++) replies.add(stored.get(i).getAsJsonObject());
            }
        }
        replies.addAll(posted(commentId));
        return replies;
    }

    private synchronized List<JsonObject> posted(String parent) {
        List<JsonObject> posted = new ArrayList<>();
        for (JsonObject comment : postedComments) if (comment.get("parent").getAsString().equals(parent)) posted.add(comment.deepCopy());
        return posted;
    }

    /** A page ("page" from 1, "limit" a page) of a list. */
    private static JsonArray page(List<JsonObject> list, JsonObject variables) {
        JsonArray page = new JsonArray();
        int limit = variables.get("limit").getAsInt(), from = (variables.get("page").getAsInt() - 1) * limit;
        for (int i = from; i < list.size() && i < from + limit; i++) page.add(list.get(i));
        return page;
    }

    /** The mistakes reported in articles so far. */
    public synchronized List<JsonObject> mistakeReports() {
        return new ArrayList<>(mistakeReports);
    }

    /** The comments reported so far, by id. */
    public synchronized List<String> reportedComments() {
        return new ArrayList<>(reportedComments);
    }

    private static JsonObject errors(String message) {
        JsonObject error = new JsonObject(), answer = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        answer.add("errors", errors);
        return answer;
    }

    /** Votes counted for a poll's answers (GraphQL polls, and story questions by question id). */
    public synchronized Map<String, Integer> pollVotes(String pollId) {
        return new LinkedHashMap<>(pollVotes.getOrDefault(pollId, Collections.emptyMap()));
    }

    /** The ratings given to a recipe, in order. */
    public synchronized List<Integer> recipeVotes(String recipeId) {
        return new ArrayList<>(recipeVotes.getOrDefault(recipeId, Collections.emptyList()));
    }

    static <T> T found(T value, String what) {
        if (value == null) throw new Status(404, "no such " + what);
        return value;
    }

    /** The content file server/data/NAME.json. */
    static JsonObject data(String name) {
        InputStream in = LocalServer.class.getResourceAsStream("data/" + name + ".json");
        if (in == null) throw new Status(500, "no content file " + name);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new Status(500, e.getMessage());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        String host = headers.getOrDefault(HOST_HEADER.toLowerCase(), "");
        Call call = new Call(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), body.toByteArray(), headers);
        calls.add(call);
        int code = 200;
        Object answer;
        try {
            answer = dispatch(call);
        } catch (Status status) {
            code = status.code;
            answer = Collections.singletonMap("error", status.getMessage());
        } catch (Exception | Error e) { // answered, so the client reads the error instead of a closed connection
            e.printStackTrace();
            code = 500;
            answer = Collections.singletonMap("error", String.valueOf(e));
        }
        if (answer instanceof Reply) {
            code = ((Reply) answer).code;
            ((Reply) answer).headers.forEach(exchange.getResponseHeaders()::set);
            answer = ((Reply) answer).body;
        }
        boolean text = answer instanceof String;
        boolean binary = answer instanceof byte[];
        byte[] bytes = binary ? (byte[]) answer : (text ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", binary ? "application/x-protobuf"
                : text ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The consent SDK's API (ConsentApi), with the consents it was sent. */
    public final ConsentApi consent = new ConsentApi(this);
    /** The account service (AgoraApi): sign-in, tokens, profiles and newsletter choices. */
    public final AgoraApi agora = new AgoraApi(this);
    /** The TV guide's API (TvApi). */
    public final TvApi tv = new TvApi(this);

    private Object dispatch(Call call) throws IOException {
        for (Route route : routes) {
            if (!route.host.matcher(call.host).matches() || !route.method.equals(call.method)) continue;
            Matcher matcher = route.path.matcher(call.path);
            if (matcher.matches()) return route.handler.handle(call, matcher);
        }
        throw new Status(404, "no route for " + call.method + " " + call.host + call.path);
    }
}
