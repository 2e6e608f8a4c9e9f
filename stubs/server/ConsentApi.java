package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ac.AcError;
import ac.Api;
import ac.Models;

/**
 * The consent SDK's server on the local replacement: the notice of each app key (vendor list and configuration from
 * data/appconsent.json, as protobuf), its hash, and the consents, external ids, floating purposes, exchange data and
 * locations it is sent, kept by user id.
 */
public final class ConsentApi {
    private static final String HOST = "api\\.appconsent\\.example";

    private final Map<String, Models.Consent> consents = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> externalIds = new LinkedHashMap<>();
    private final Map<String, List<Models.ConsentFloatingExtraPurpose>> floatingPurposes = new LinkedHashMap<>();
    private final List<JsonObject> exchanges = new ArrayList<>();

    ConsentApi(LocalServer server) {
        server.route(HOST, "POST", "/v1/hello", (call, m) -> Api.HelloReply.newBuilder().setCmpHash(hash(app(call))).build().toByteArray());
        server.route(HOST, "GET", "/v1/vendorlist", (call, m) -> vendorList(app(call).getAsJsonObject("vendorlist")));
        server.route(HOST, "GET", "/v1/configuration", (call, m) -> configuration(app(call).getAsJsonObject("configuration")));
        server.route(HOST, "POST", "/v1/consent", (call, m) -> {
            app(call);
            Models.Consent consent = Models.Consent.parseFrom(call.bytes);
            if (consent.getUuid().isEmpty()) return error(400, "no user id");
            if (!consent.getCmpHash().equals(hash(app(call)))) return error(409, "consent on another notice");
            synchronized (this) {
                consents.put(consent.getUuid(), consent);
            }
            return error(0, "");
        });
        server.route(HOST, "POST", "/v1/externalids", (call, m) -> {
            app(call);
            Models.Consent consent = Models.Consent.parseFrom(call.bytes);
            if (consent.getUuid().isEmpty()) return error(400, "no user id");
            synchronized (this) {
                externalIds.put(consent.getUuid(), new LinkedHashMap<>(consent.getExternalIdsMap()));
            }
            return error(0, "");
        });
        server.route(HOST, "POST", "/v1/floating", (call, m) -> {
            app(call);
            Models.ConsentFloatingExtraPurpose purpose = Models.ConsentFloatingExtraPurpose.parseFrom(call.bytes);
            if (purpose.getExtraId().isEmpty()) return error(400, "no extra id");
            synchronized (this) {
                floatingPurposes.computeIfAbsent(purpose.getUuid(), k -> new ArrayList<>()).add(purpose);
            }
            return error(0, "");
        });
        server.route(HOST, "POST", "/v1/(xchange|location)", (call, m) -> {
            app(call);
            JsonObject data = JsonParser.parseString(call.body).getAsJsonObject();
            data.addProperty("kind", m.group(1));
            synchronized (this) {
                exchanges.add(data);
            }
            return error(0, "");
        });
    }

    /** The consent last saved by the user, or null. */
    public synchronized Models.Consent consent(String userId) {
        return consents.get(userId);
    }

    public synchronized Map<String, String> externalIds(String userId) {
        return externalIds.get(userId);
    }

    public synchronized List<Models.ConsentFloatingExtraPurpose> floatingPurposes(String userId) {
        return floatingPurposes.getOrDefault(userId, new ArrayList<>());
    }

    public synchronized List<JsonObject> exchanges() {
        return new ArrayList<>(exchanges);
    }

    private static JsonObject app(LocalServer.Call call) {
        String key = LocalServer.param(call.query, "app_key");
        JsonObject apps = LocalServer.data("appconsent");
        if (key == null || !apps.has(key)) throw new LocalServer.Status(403, "unknown app key");
        return apps.getAsJsonObject(key);
    }

    /** The notice's hash: it changes when the vendor list or the configuration does. */
    static String hash(JsonObject app) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(app.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] error(int code, String description) {
        return code == 0 ? AcError.ErrorResponse.getDefaultInstance().toByteArray()
                : AcError.ErrorResponse.newBuilder().setCode(code).setDescription(description).build().toByteArray();
    }

    private static Models.I18NString texts(JsonElement texts) {
        Models.I18NString.Builder builder = Models.I18NString.newBuilder();
        texts.getAsJsonObject().entrySet().forEach(e -> builder.putValues(e.getKey(), e.getValue().getAsString()));
        return builder.build();
    }

    private static List<Integer> ints(JsonObject object, String name) {
        List<Integer> ints = new ArrayList<>();
        if (object.has(name)) object.getAsJsonArray(name).forEach(e -> ints.add(e.getAsInt()));
        return ints;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    /** The vendor list message, written field by field (its lite class has no setters). */
    private static byte[] vendorList(JsonObject list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (JsonElement e : list.getAsJsonArray("consentables")) {
            JsonObject c = e.getAsJsonObject();
            out.writeMessage(Models.Vendorlist.CONSENTABLES_FIELD_NUMBER, Models.Vendorlist.Consentable.newBuilder()
                    .setId(c.get("id").getAsInt()).setIabId(c.get("iabId").getAsInt()).setExtraId(string(c, "extraId"))
                    .setName(texts(c.get("name"))).setDescription(texts(c.get("description")))
                    .setDescriptionLegal(texts(c.has("descriptionLegal") ? c.get("descriptionLegal") : new JsonObject()))
                    .setType(Models.Vendorlist.Consentable.EnumConsentableType.valueOf(c.get("type").getAsString())).build());
        }
        for (JsonElement e : list.getAsJsonArray("vendors")) {
            JsonObject v = e.getAsJsonObject();
            out.writeMessage(Models.Vendorlist.VENDORS_FIELD_NUMBER, Models.Vendorlist.Vendor.newBuilder()
                    .setId(v.get("id").getAsInt()).setIabId(v.get("iabId").getAsInt()).setName(string(v, "name"))
                    .setPolicyUrl(string(v, "policyUrl")).setExtraId(string(v, "extraId"))
                    .addAllConsentables(ints(v, "consentables")).addAllLegintables(ints(v, "legintables")).build());
        }
        for (JsonElement e : list.getAsJsonArray("stacks")) {
            JsonObject st = e.getAsJsonObject();
            out.writeMessage(Models.Vendorlist.STACKS_FIELD_NUMBER, Models.Vendorlist.Stack.newBuilder()
                    .setId(st.get("id").getAsInt()).setIabId(st.get("iabId").getAsInt())
                    .setName(texts(st.get("name"))).setDescription(texts(st.get("description")))
                    .addAllConsentables(ints(st, "consentables")).build());
        }
        for (int id : ints(list, "geolocAd")) out.writeUInt32(Models.Vendorlist.GEOLOC_AD_FIELD_NUMBER, id);
        for (int id : ints(list, "geolocMarket")) out.writeUInt32(Models.Vendorlist.GEOLOC_MARKET_FIELD_NUMBER, id);
        out.writeUInt32(Models.Vendorlist.IAB_GVL_FIELD_NUMBER, list.get("iabGvl").getAsInt());
        out.writeUInt32(Models.Vendorlist.TCF_POLICY_VERSION_FIELD_NUMBER, list.get("tcfPolicyVersion").getAsInt());
        out.writeUInt32(Models.Vendorlist.CONSENT_LIFETIME_FIELD_NUMBER, list.get("consentLifetime").getAsInt());
        out.flush();
        return bytes.toByteArray();
    }

    /** The configuration message: its maps (texts 3, images 12, actions 13, colours 14, switches 15) as entries. */
    private static byte[] configuration(JsonObject configuration) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        writeMap(out, 3, configuration.getAsJsonObject("texts"), (entry, v) -> entry.writeMessage(2, texts(v)));
        writeMap(out, 12, configuration.getAsJsonObject("images"), (entry, v) -> entry.writeString(2, v.getAsString()));
        writeMap(out, 13, configuration.getAsJsonObject("actions"), (entry, v) -> entry.writeInt32(2, v.getAsInt()));
        writeMap(out, 14, configuration.getAsJsonObject("colors"), (entry, v) -> entry.writeString(2, v.getAsString()));
        writeMap(out, 15, configuration.getAsJsonObject("configs"), (entry, v) -> entry.writeBool(2, v.getAsBoolean()));
        out.flush();
        return bytes.toByteArray();
    }

    private interface ValueWriter {
        void write(CodedOutputStream entry, JsonElement value) throws IOException;
    }

    private static void writeMap(CodedOutputStream out, int field, JsonObject map, ValueWriter value) throws IOException {
        if (map == null) return;
        for (Map.Entry<String, JsonElement> e : map.entrySet()) {
            ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
            CodedOutputStream entry = CodedOutputStream.newInstance(entryBytes);
            entry.writeString(1, e.getKey());
            value.write(entry, e.getValue());
            entry.flush();
            out.writeByteArray(field, entryBytes.toByteArray());
        }
    }
}
