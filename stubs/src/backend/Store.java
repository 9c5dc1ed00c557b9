/*
 * Stand-in for the app's backend server and its object storage, which cannot be had: the data store.
 * Generic tables of JSON rows (keys = the JSON keys of the app's entities), generated ids, login
 * sessions and the stored objects of the bucket. Each area loads its seed from /seed/<area>.json.
 * Every method is synchronized on the store; the server runs each request under the same lock.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    /** One stored object of the bucket. */
    public static class Blob {
        public final byte[] data;
        public final String type;
        public final long time;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
            this.time = System.currentTimeMillis();
        }
    }

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Blob> objects = new HashMap<>();

    /** The live rows of a table (created empty when missing). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds the arrays of /seed/<area>.json to the tables named by their keys. */
    public synchronized void loadSeed(String area) {
        InputStream in = Store.class.getResourceAsStream("/seed/" + area + ".json");
        if (in == null) throw new IllegalStateException("missing seed /seed/" + area + ".json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the row; gives it the next id in idField when it has none (a number if the table's ids are numbers). */
    public synchronized JsonObject insert(String tableName, String idField, JsonObject row) {
        if (idField != null && str(row, idField).isEmpty()) {
            long max = 0;
            boolean numeric = false;
            for (JsonObject r : table(tableName)) {
                JsonElement id = r.get(idField);
                if (id == null || !id.isJsonPrimitive()) continue;
                numeric |= id.getAsJsonPrimitive().isNumber();
                try {
                    max = Math.max(max, Long.parseLong(id.getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
            row.add(idField, numeric ? new JsonPrimitive(max + 1) : new JsonPrimitive(String.valueOf(max + 1)));
        }
        table(tableName).add(row);
        return row;
    }

    /** Live rows matching all field/value pairs (values compared as text). */
    public synchronized List<JsonObject> where(String tableName, Object... fieldValues) {
        return rows(tableName, eq(fieldValues));
    }

    /** The first live row matching all field/value pairs, or null. */
    public synchronized JsonObject find(String tableName, Object... fieldValues) {
        List<JsonObject> r = where(tableName, fieldValues);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Live rows that pass the filter, in table order, in a new list. */
    public synchronized List<JsonObject> rows(String tableName, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(tableName)) if (filter.test(r)) out.add(r);
        return out;
    }

    /** Removes the rows that pass the filter; answers how many. */
    public synchronized int delete(String tableName, Predicate<JsonObject> filter) {
        int n = 0;
        for (Iterator<JsonObject> it = table(tableName).iterator(); it.hasNext(); ) {
            if (filter.test(it.next())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    // ---- sessions: token -> user_id ----

    public synchronized String newSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized String sessionUserId(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    /** The live `users` row of the token's session, or null. */
    public synchronized JsonObject sessionUser(String token) {
        String id = sessionUserId(token);
        return id == null ? null : find("users", "user_id", id);
    }

    // ---- objects of the bucket ----

    public synchronized void putObject(String key, byte[] data, String type) {
        objects.put(key, new Blob(data, type));
    }

    public synchronized Blob getObject(String key) {
        return objects.get(key);
    }

    // ---- row helpers ----

    /** Predicate: every field equals its value (compared as text). */
    public static Predicate<JsonObject> eq(Object... fieldValues) {
        return r -> {
            for (int i = 0; i + 1 < fieldValues.length; i += 2) {
                if (!str(r, (String) fieldValues[i]).equals(String.valueOf(fieldValues[i + 1]))) return false;
            }
            return true;
        };
    }

    /** Predicate: the field contains the keyword (an empty keyword matches all). */
    public static Predicate<JsonObject> like(String field, String keyword) {
        return r -> keyword == null || keyword.isEmpty() || str(r, field).contains(keyword);
    }

    /** The field as text; "" when missing or null. */
    public static String str(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The field as a number; 0 when missing or not a number. */
    public static long num(JsonObject r, String field) {
        try {
            return (long) Double.parseDouble(str(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A detached copy of a row, to add per-request fields without touching the store. */
    public static JsonObject copy(JsonObject r) {
        return r.deepCopy();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
