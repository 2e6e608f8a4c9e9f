package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The TV guide's API (BroadcastApiCalls) on the local replacement. Operators, channels, programmes and each
 * channel's day (a programme at each start time, "period" 1 and 2 for the evening's two parts) come from
 * data/tv.json; the day is laid out on the date asked, in this machine's time zone, each broadcast lasting until the
 * next one starts. A programme's votes (grade and uid) are kept by programme and uid.
 */
public final class TvApi {
    private static final String HOST = "api-tv\\.news\\.example";

    private final JsonObject data = LocalServer.data("tv");
    /** The viewers' grades: programme id to uid to grade (a second vote of a uid replaces the first). */
    private final Map<String, Map<String, Integer>> votes = new LinkedHashMap<>();

    TvApi(LocalServer server) {
        server.route(HOST, "GET", "/1.0/operators", (call, m) -> {
            JsonArray operators = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("operators")) {
                JsonObject operator = element.getAsJsonObject().deepCopy();
                JsonArray channels = new JsonArray();
                for (JsonElement id : operator.getAsJsonArray("channels")) {
                    JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(id.getAsString()).deepCopy();
                    channel.addProperty("id", id.getAsLong());
                    channels.add(channel);
                }
                operator.add("channels", channels);
                operators.add(operator);
            }
            return object("operators", operators);
        });
        server.route(HOST, "GET", "/1.0/channels/(\\d+)/schedules", (call, m) -> {
            JsonArray schedules = new JsonArray();
            schedules.add(schedule(m.group(1), day(LocalServer.param(call.query, "date")), 0, Long.MAX_VALUE));
            return object("schedules", schedules);
        });
        // each channel's evening: its broadcasts of period 1 and 2 on that date
        server.route(HOST, "GET", "/1.0/schedules/prime-time", (call, m) -> {
            JsonArray schedules = new JsonArray();
            for (String channel : data.getAsJsonObject("grid").keySet()) {
                JsonObject schedule = schedule(channel, day(LocalServer.param(call.query, "date")), 0, Long.MAX_VALUE);
                JsonArray evening = new JsonArray();
                for (JsonElement broadcast : schedule.getAsJsonArray("broadcasts")) {
                    if (broadcast.getAsJsonObject().get("period_id").getAsInt() > 0) evening.add(broadcast);
                }
                schedule.add("broadcasts", evening);
                schedules.add(schedule);
            }
            return object("schedules", schedules);
        });
        // each channel's broadcast on air now and the next one
        server.route(HOST, "GET", "/1.0/schedules/now-airing", (call, m) -> {
            long now = System.currentTimeMillis() / 1000;
            JsonArray schedules = new JsonArray();
            for (String channel : data.getAsJsonObject("grid").keySet()) {
                JsonObject schedule = schedule(channel, LocalDate.now(), now, Long.MAX_VALUE);
                JsonArray broadcasts = schedule.getAsJsonArray("broadcasts");
                broadcasts.addAll(schedule(channel, LocalDate.now().plusDays(1), 0, Long.MAX_VALUE).getAsJsonArray("broadcasts"));
                while (broadcasts.size() > 2) broadcasts.remove(2);
                schedules.add(schedule);
            }
            return object("schedules", schedules);
        });
        server.route(HOST, "GET", "/1.0/programs/(\\d+)", (call, m) -> object("program", program(m.group(1), true)));
        server.route(HOST, "POST", "/1.0/programs/(\\d+)", (call, m) -> {
            program(m.group(1), false);
            JsonObject vote = JsonParser.parseString(call.body).getAsJsonObject();
            if (!vote.has("uid") || !vote.has("grade")) throw new LocalServer.Status(400, "no uid or grade");
            synchronized (this) {
                votes.computeIfAbsent(m.group(1), k -> new LinkedHashMap<>()).put(vote.get("uid").getAsString(), vote.get("grade").getAsInt());
            }
            return object("success", new JsonPrimitive(true));
        });
        server.route(HOST, "GET", "/1.0/search/programs", (call, m) -> {
            String term = LocalServer.param(call.query, "term").toLowerCase(Locale.FRANCE);
            JsonArray programs = new JsonArray();
            for (Map.Entry<String, JsonElement> program : data.getAsJsonObject("programs").entrySet()) {
                if (program.getValue().getAsJsonObject().get("title").getAsString().toLowerCase(Locale.FRANCE).contains(term)) {
                    programs.add(program(program.getKey(), false));
                }
            }
            return object("programs", programs);
        });
    }

    /** The grades kept for a programme, by uid. */
    public synchronized Map<String, Integer> votes(long programId) {
        return new LinkedHashMap<>(votes.getOrDefault(String.valueOf(programId), Collections.emptyMap()));
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static LocalDate day(String date) {
        return date == null ? LocalDate.now() : LocalDate.parse(date);
    }

    private static long seconds(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A channel's broadcasts on day that are on air at some time between from and to (epoch seconds). */
    private JsonObject schedule(String channel, LocalDate day, long from, long to) {
        JsonArray slots = LocalServer.found(data.getAsJsonObject("grid").getAsJsonArray(channel), "channel " + channel);
        JsonArray broadcasts = new JsonArray();
        for (int i = 0; i < slots.size(); i++) {
            JsonArray slot = slots.get(i).getAsJsonArray();
            long start = seconds(day, slot.get(0).getAsString());
            long end = i + 1 < slots.size() ? seconds(day, slots.get(i + 1).getAsJsonArray().get(0).getAsString())
                    : seconds(day.plusDays(1), slots.get(0).getAsJsonArray().get(0).getAsString());
            if (end <= from || start > to) continue;
            JsonObject broadcast = new JsonObject();
            broadcast.addProperty("id", Long.parseLong(day.toString().replace("-", "")) * 100000 + Long.parseLong(channel) * 100 + i);
            broadcast.addProperty("start_at", start);
            broadcast.addProperty("end_at", end);
            broadcast.addProperty("period_id", slot.get(2).getAsInt());
            broadcast.addProperty("is_hd", true);
            broadcast.add("program", program(slot.get(1).getAsString(), false));
            broadcasts.add(broadcast);
        }
        JsonObject schedule = new JsonObject();
        schedule.addProperty("id", Long.parseLong(channel));
        schedule.add("broadcasts", broadcasts);
        return schedule;
    }

    /** A programme: in a schedule its summary; in full with its cast and its broadcasts of the coming week. */
    private JsonObject program(String id, boolean full) {
        JsonObject program = LocalServer.found(data.getAsJsonObject("programs").getAsJsonObject(id), "programme " + id).deepCopy();
        program.addProperty("id", Long.parseLong(id));
        if (!full) {
            program.remove("cast");
            return program;
        }
        JsonArray broadcasts = new JsonArray();
        for (LocalDate day = LocalDate.now(); day.isBefore(LocalDate.now().plusWeeks(1)); day = day.plusDays(1)) {
            for (String channel : data.getAsJsonObject("grid").keySet()) {
                for (JsonElement element : schedule(channel, day, 0, Long.MAX_VALUE).getAsJsonArray("broadcasts")) {
                    JsonObject broadcast = element.getAsJsonObject();
                    if (broadcast.getAsJsonObject("program").get("id").getAsString().equals(id)) {
                        broadcast.remove("program");
                        broadcast.addProperty("channel_id", Long.parseLong(channel));
                        broadcasts.add(broadcast);
                    }
                }
            }
        }
        broadcasts.asList().sort(Comparator.comparingLong(broadcast -> broadcast.getAsJsonObject().get("start_at").getAsLong()));
        program.add("broadcasts", broadcasts);
        return program;
    }
}
