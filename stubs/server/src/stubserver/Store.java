/*
 * In-memory data of the API stand-in (see ApiServer) and the work of each endpoint it answers.
 * Items are Gson JsonObjects kept in named lists of the seed; keys starting with "_" are the
 * store's own links (owner, episode, exercise set, ...) and are never sent to the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.ApiServer.Req;
import stubserver.ApiServer.Resp;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Each request reaches this class through handle, which is synchronized. A request is matched by
 * route against method and path, and then does its work directly on the shared JSON tree in db, so
 * every change is visible to the next request and to tests. Errors are thrown as Fail and turned
 * into a bare status response.
 */
public final class Store {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=UTF-8";
    /**
     * One day in milliseconds. It sets session lifetime (sign-in time plus DAY) and moves an
     * endDate in measures to the last millisecond of its day.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Media bytes with their content type. A null type leads to a response with no Content-Type
     * header.
     */
    private record Blob(byte[] data, String type) { }

    /**
     * Carries an HTTP status out of any depth of a route. handle catches it and answers with that
     * status and no body.
     */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status) {
            // No message, no cause, suppression off and no stack trace, so throwing it as ordinary
            // control flow costs little.
            super(null, null, false, false);
            this.status = status;
        }
    }

    private final JsonObject db;
    private final String mediaBase;
    /**
     * Session token to {personId, expiration in epoch ms as a string}. The expiration is only
     * echoed in the session JSON.
     */
    private final Map<String, String[]> sessions = new HashMap<>();
    /**
     * Upload token to {media key, content type from the contentType query parameter}. Filled by
     * uploadUrl and read by upload. Entries stay after use, so the same upload URL can be PUT
     * again and overwrites the blob.
     */
    private final Map<String, String[]> uploads = new HashMap<>();
    /**
     * Media bytes keyed by path-like keys, such as "persons/{id}/media/{name}" or the seed's own
     * file keys. Seeded in the constructor, written by upload and read by blob and media().
     */
    private final Map<String, Blob> blobs = new HashMap<>();
    /**
     * Last message sequence number handed out. It grows by one per message and is the paging
     * cursor in messages.
     */
    private long seq;
    /**
     * Wildcard segments captured by the most recent matching call to at. Route code must read it
     * right after that call, before another at call replaces it. The synchronized handle keeps
     * threads from overwriting it.
     */
    private List<String> p;

    Store(JsonObject seed, String mediaBase) {
        this.db = seed;
        this.mediaBase = mediaBase;
        // Removing "files" keeps raw file data out of db, so it never shows up in data() or list
        // lookups. Each entry's key is used as its blob key unchanged.
        JsonElement files = seed.remove("files");
        if (files != null)
            for (Map.Entry<String, JsonElement> e : files.getAsJsonObject().entrySet()) {
                JsonObject f = e.getValue().getAsJsonObject();
                // "base64" wins when both forms are present. An entry with neither makes str
                // return null, and the constructor throws.
                byte[] data = f.has("base64") ? Base64.getDecoder().decode(str(f, "base64"))
                        : str(f, "text").getBytes(StandardCharsets.UTF_8);
                blobs.put(e.getKey(), new Blob(data, str(f, "type")));
            }
        // Seed messages get _seq 1, 2, 3... in list order, so the messages cursor follows the
        // order they appear in the seed.
        for (JsonElement m : list("messages"))
            m.getAsJsonObject().addProperty("_seq", ++seq);
    }

    // ---- accessors for tests: copies of the stored items, "_" links included ----

    public synchronized List<JsonObject> items(String list) {
        List<JsonObject> out = new ArrayList<>();
        // Deep copies let a test read or change the result without touching the live store.
        for (JsonElement e : list(list))
            out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    public List<JsonObject> workouts() { return items("workouts"); }
    public List<JsonObject> messages() { return items("messages"); }
    public List<JsonObject> messageReceipts() { return items("messageReceipts"); }
    public List<JsonObject> alerts() { return items("alerts"); }
    public List<JsonObject> alertReceipts() { return items("alertReceipts"); }
    public List<JsonObject> alertAcknowledgements() { return items("alertAcknowledgements"); }
    public List<JsonObject> leads() { return items("leads"); }
    public List<JsonObject> deviceTokens() { return items("deviceTokens"); }
    public List<JsonObject> remoteLogs() { return items("remoteLogs"); }
    public List<JsonObject> rtcRooms() { return items("rtcRooms"); }
    public List<JsonObject> rtcRoomRequests() { return items("rtcRoomRequests"); }
    public List<JsonObject> passwordResets() { return items("passwordResets"); }

    /** The live data itself, for tests that change the server's state (a minimum version, an account). */
    public synchronized JsonObject data() { return db; }

    /**
     * Gives a copy that keeps the "_" links, unlike the pub copies sent to the app. Returns null
     * instead of failing when the id is unknown.
     */
    public synchronized JsonObject person(String personId) {
        JsonObject o = find("persons", personId);
        return o == null ? null : o.deepCopy();
    }

    /** Bytes stored under a media key, e.g. "persons/p-1/media/x" or "episodes/e/messages/m/media/n". */
    public synchronized byte[] media(String key) {
        Blob b = blobs.get(key);
        return b == null ? null : b.data.clone();
    }

    // ---- request dispatch ----

    synchronized Resp handle(Req q) {
        // Only Fail is turned into a status here. Any other runtime exception, such as a bad
        // number in a Range header, escapes to ApiServer, which answers 500.
        try {
            return route(q);
        } catch (Fail f) {
            return new Resp(f.status, null, null);
        }
    }

    private Resp route(Req q) {
        // These routes need no session and are checked before the token lookup. Sign-in, password
        // reset, version, branded app, lead, upload PUT and shared files all work signed out.
        if (at(q, "POST", "sessions")) return signIn(q);
        if (at(q, "POST", "passwords")) return forgotPassword(q);
        if (at(q, "GET", "version")) return version(q);
        if (at(q, "GET", "branded-apps/*")) return json(pub(brand(p.get(0))));
        if (at(q, "POST", "branded-apps/*/leads")) return lead(p.get(0), obj(q));
        if (at(q, "PUT", "uploads/*")) return upload(q, p.get(0));
        if (at(q, "GET", "files/*")) return blob(q, "files/" + p.get(0));

        // The Authorization header value is used as the token exactly as sent, with no scheme
        // prefix removed. When it is missing or unknown, the sessionId query parameter is tried
        // instead. For example, a stale header plus a valid ?sessionId=T still signs in as T's
        // person.
        String token = q.auth;
        if (token == null || !sessions.containsKey(token))
            token = q.query.get("sessionId");
        String me = token == null || !sessions.containsKey(token) ? null : sessions.get(token)[0];
        if (me == null) throw new Fail(401);

        // A session can only be read by its own person. An unknown token, or one belonging to
        // someone else, gives 404, not 403.
        if (at(q, "GET", "sessions/*")) {
            if (!me.equals(sessions.containsKey(p.get(0)) ? sessions.get(p.get(0))[0] : null)) throw new Fail(404);
            return json(session(p.get(0)));
        }
        if (at(q, "POST", "remote-logs")) return remoteLog(me, obj(q));
        if (at(q, "GET", "resource-materials/*")) return json(pub(need("resourceMaterials", p.get(0))));
        // This route comes before the owner check below, so any signed-in person can fetch any
        // person's media by its key.
        if (at(q, "GET", "persons/*/media/*")) return blob(q, "persons/" + p.get(0) + "/media/" + p.get(1));

        // Everything after this point is under persons/{me} or patients/{me}. A path with a
        // different first segment ends here with 404, and a different person id gives 403.
        if (q.seg.size() < 2 || !(q.seg.get(0).equals("persons") || q.seg.get(0).equals("patients")))
            throw new Fail(404);
        if (!q.seg.get(1).equals(me)) throw new Fail(403);

        if (at(q, "PUT", "persons/*/password")) return password(me, obj(q));
        if (at(q, "POST", "persons/*/applications/*/devices/*")) return device(me, p.get(1), p.get(2), true);
        if (at(q, "DELETE", "persons/*/applications/*/devices/*")) return device(me, p.get(1), p.get(2), false);
        if (at(q, "GET", "persons/*")) return json(personOut(me, true));
        if (at(q, "PUT", "persons/*")) return putPerson(me, obj(q));
        if (at(q, "GET", "persons/*/phones")) return json(arr(need("persons", me), "phones"));
        if (at(q, "POST", "persons/*/phones")) return postPhone(me, obj(q));
        if (at(q, "PUT", "persons/*/phones/*")) return putPhone(me, p.get(1), obj(q));
        if (at(q, "POST", "persons/*/media/*")) return uploadUrl(q, "persons/" + me + "/media/" + p.get(1));

        if (at(q, "GET", "patients/*/alerts")) return alerts(me);
        if (at(q, "PUT", "patients/*/alerts/*/receipt")) return markAlert(me, p.get(1), "read", "alertReceipts");
        if (at(q, "PUT", "patients/*/alerts/*/acknowledgement"))
            return markAlert(me, p.get(1), "_acknowledged", "alertAcknowledgements");
        if (at(q, "GET", "patients/*/episodes")) return episodes(me, "true".equals(q.query.get("active")));

        // All remaining routes need at least patients/{me}/episodes/{id}. episode() fails with 404
        // when the episode is unknown or belongs to another person, before any route below runs.
        if (q.seg.size() < 4 || !q.seg.get(2).equals("episodes")) throw new Fail(404);
        JsonObject ep = episode(me, q.seg.get(3));
        // eid is the stored episode id. It is the value workouts, messages and rooms carry in
        // their "_episode" link.
        String eid = str(ep, "id");
        if (at(q, "GET", "patients/*/episodes/*")) return json(episodeOut(ep));
        if (at(q, "GET", "patients/*/episodes/*/exercise-sets")) return json(arr(ep, "exerciseSets"));
        // p counts only the wildcards, so in these patterns p.get(1) is the episode and p.get(2)
        // the exercise set. set() fails with 404 when the set is not in this episode.
        if (at(q, "GET", "patients/*/episodes/*/exercise-sets/*/workouts"))
            return workouts(eid, str(set(ep, p.get(2)), "id"), q.query.get("finished"));
        if (at(q, "POST", "patients/*/episodes/*/exercise-sets/*/workouts"))
            return postWorkout(me, eid, str(set(ep, p.get(2)), "id"), obj(q));
        if (at(q, "PUT", "patients/*/episodes/*/exercise-sets/*/workouts/*"))
            return putWorkout(eid, str(set(ep, p.get(2)), "id"), p.get(3), obj(q));
        // Both the media and images path forms go to the same check. Only file names listed on
        // that exercise can be served.
        if (at(q, "GET", "patients/*/episodes/*/exercise-sets/*/exercises/*/media/*")
                || at(q, "GET", "patients/*/episodes/*/exercise-sets/*/exercises/*/images/*"))
            return exerciseMedia(q, set(ep, p.get(2)), p.get(3), p.get(4));
        if (at(q, "GET", "patients/*/episodes/*/messages")) return messages(eid, q);
        if (at(q, "POST", "patients/*/episodes/*/messages")) return postMessage(me, ep, obj(q));
        if (at(q, "POST", "patients/*/episodes/*/message-receipts")) return messageReceipts(me, eid, obj(q));
        if (at(q, "POST", "patients/*/episodes/*/messages/*/media/*"))
            return uploadUrl(q, "episodes/" + eid + "/messages/" + p.get(2) + "/media/" + p.get(3));
        if (at(q, "GET", "patients/*/episodes/*/messages/*/media/*"))
            return blob(q, "episodes/" + eid + "/messages/" + p.get(2) + "/media/" + p.get(3));
        if (at(q, "PUT", "patients/*/episodes/*/episode-resource-materials/*")) return putResource(ep, p.get(2), obj(q));
        if (at(q, "GET", "patients/*/episodes/*/measures")) return measures(ep, q);
        if (at(q, "GET", "patients/*/episodes/*/rtc-rooms")) return rooms(eid, q.query.get("limit"));
        if (at(q, "POST", "patients/*/episodes/*/rtc-rooms/rtc-room-requests")) return roomRequest(me, eid);
        if (at(q, "GET", "patients/*/episodes/*/rtc-rooms/*")) return json(pub(room(eid, p.get(2))));
        // room() checks that the room belongs to this episode, so the remove call is only reached
        // for a room of this episode. Answers 204 with no body.
        if (at(q, "DELETE", "patients/*/episodes/*/rtc-rooms/*")) {
            list("rtcRooms").remove(room(eid, p.get(2)));
            return new Resp(204, null, null);
        }
        throw new Fail(404);
    }

    /** True when method and path match; "*" segments are captured into p. */
    private boolean at(Req q, String method, String pattern) {
        String[] ps = pattern.split("/");
        if (!q.method.equals(method) || ps.length != q.seg.size()) return false;
        List<String> cap = new ArrayList<>();
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].equals("*")) cap.add(q.seg.get(i));
            else if (!ps[i].equals(q.seg.get(i))) return false;
        }
        p = cap;
        return true;
    }

    // ---- sessions, passwords, version, branded app ----

    private Resp signIn(Req q) {
        JsonObject b = obj(q);
        // "username" is preferred over "email", but both are looked up through account(), which
        // compares against the stored username, case-insensitively. The password must match
        // exactly.
        String user = str(b, "username") != null ? str(b, "username") : str(b, "email");
        JsonObject acc = account(user);
        if (acc == null || !Objects.equals(str(acc, "password"), str(b, "password"))) throw new Fail(401);
        String pid = str(acc, "personId");
        // With contextType=patient, a person who has no patient record gets 403 even though the
        // credentials are right.
        if ("patient".equals(q.query.get("contextType")) && patientsOf(pid).isEmpty()) throw new Fail(403);
        String token = UUID.randomUUID().toString();
        // Each sign-in creates a new random token. Older tokens stay valid because none are
        // removed.
        sessions.put(token, new String[]{pid, String.valueOf(now() + DAY)});
        return json(session(token));
    }

    private JsonObject session(String token) {
        String[] s = sessions.get(token);
        JsonObject o = new JsonObject();
        o.addProperty("id", token);
        o.addProperty("expiration", s[1]);
        // sessionType is computed from the account on every read, so after a password change
        // clears "restricted", existing tokens also report "normal".
        o.addProperty("sessionType", bool(accountOf(s[0]), "restricted") ? "restricted" : "normal");
        o.add("person", personOut(s[0], true));
        return o;
    }

    private Resp forgotPassword(Req q) {
        // A username in the query wins over one in the JSON body. An unknown user gives 404.
        // Otherwise the reset is only recorded for tests to inspect.
        String user = q.query.containsKey("username") ? q.query.get("username") : str(obj(q), "username");
        if (account(user) == null) throw new Fail(404);
        JsonObject r = new JsonObject();
        r.addProperty("username", user);
        r.addProperty("created", now());
        list("passwordResets").add(r);
        return new Resp(204, null, null);
    }

    private Resp password(String me, JsonObject b) {
        JsonObject acc = accountOf(me);
        if (acc == null || !Objects.equals(str(acc, "password"), str(b, "oldPassword"))) throw new Fail(401);
        String np = str(b, "newPassword");
        if (np == null || np.isEmpty()) throw new Fail(400);
        acc.addProperty("password", np);
        // Clearing "restricted" is what lets a first-time, restricted account become a normal one
        // once it picks a new password.
        acc.remove("restricted");
        return new Resp(204, null, null);
    }

    private Resp version(Req q) {
        JsonObject clients = db.getAsJsonObject("clients");
        String id = q.query.get("clientId");
        // The clients object is keyed by the clientId query value. A missing object, parameter or
        // key all give 404.
        if (clients == null || id == null || !clients.has(id)) throw new Fail(404);
        JsonObject o = new JsonObject();
        o.addProperty("minimumClientVersion", str(clients.getAsJsonObject(id), "minimumClientVersion"));
        return json(o);
    }

    private JsonObject brand(String id) {
        JsonObject apps = db.getAsJsonObject("brandedApps");
        if (apps == null || !apps.has(id)) throw new Fail(404);
        return apps.getAsJsonObject(id);
    }

    private Resp lead(String brandId, JsonObject b) {
        brand(brandId);
        String user = str(b, "username");
        // The lead must carry non-blank username, firstName and lastName, otherwise 400. Unknown
        // brand ids have already failed with 404 in brand().
        if (blank(user) || blank(str(b, "firstName")) || blank(str(b, "lastName"))) throw new Fail(400);
        // Duplicates are checked per brand and case-insensitively: "Ann@x" and "ann@x" under the
        // same brand give 409, but the same username under another brand is accepted.
        for (JsonElement e : list("leads"))
            if (brandId.equals(str(e.getAsJsonObject(), "_brand")) && user.equalsIgnoreCase(str(e.getAsJsonObject(), "username")))
                throw new Fail(409);
        // clean drops "identifier" fields and top-level "_" keys from what the app sent. A
        // client-supplied id is kept and one is only generated when absent.
        JsonObject l = clean(b);
        if (str(l, "id") == null) l.addProperty("id", UUID.randomUUID().toString());
        l.addProperty("created", now());
        l.addProperty("_brand", brandId);
        list("leads").add(l);
        return json(pub(l));
    }

    // ---- person ----

    private Resp putPerson(String me, JsonObject b) {
        JsonObject per = need("persons", me);
        // Only these four keys are taken from the body. Other fields, including "edited", are left
        // as stored.
        for (String k : new String[]{"firstName", "lastName", "images", "active"})
            if (b.has(k)) per.add(k, b.get(k).deepCopy());
        String user = str(b, "username");
        // A change of case only, like "ann@x" to "Ann@x", is ignored entirely. A real change fails
        // with 409 when any account already uses that name, and otherwise renames both the account
        // and the person.
        if (user != null && !user.equalsIgnoreCase(str(per, "username"))) {
            if (account(user) != null) throw new Fail(409);
            JsonObject acc = accountOf(me);
            if (acc != null) acc.addProperty("username", user);
            per.addProperty("username", user);
        }
        String thumb = str(b, "thumbnail");
        if (thumb != null && !thumb.equals(str(per, "thumbnail"))) {
            per.addProperty("thumbnail", thumb);
            per.addProperty("thumbnailUrl", mediaBase + "persons/" + me + "/media/" + thumb);
        }
        // A sent phones array replaces the whole stored list. Phones keep their ids when sent and
        // get new UUIDs otherwise.
        if (b.has("phones")) {
            JsonArray phones = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("phones")) {
                JsonObject ph = clean(e.getAsJsonObject());
                if (str(ph, "id") == null) ph.addProperty("id", UUID.randomUUID().toString());
                phones.add(ph);
            }
            per.add("phones", phones);
        }
        per.addProperty("edited", now());
        return json(personOut(me, true));
    }

    private Resp postPhone(String me, JsonObject b) {
        JsonObject ph = clean(b);
        // Unlike phones sent through putPerson, a posted phone always gets a fresh server id, even
        // if the body carried one.
        ph.addProperty("id", UUID.randomUUID().toString());
        arr(need("persons", me), "phones").add(ph);
        return json(ph);
    }

    private Resp putPhone(String me, String phoneId, JsonObject b) {
        JsonObject ph = byId(arr(need("persons", me), "phones"), phoneId);
        // Only type and number can change. An unknown phone id fails with 404 inside byId.
        for (String k : new String[]{"type", "number"})
            if (b.has(k)) ph.add(k, b.get(k).deepCopy());
        return json(ph);
    }

    private Resp device(String me, String app, String deviceId, boolean add) {
        JsonArray tokens = list("deviceTokens");
        JsonObject found = null;
        // A token is identified by (person, application, device). If several match, the last in
        // list order is used.
        for (JsonElement e : tokens) {
            JsonObject t = e.getAsJsonObject();
            if (me.equals(str(t, "personId")) && app.equals(str(t, "applicationId")) && deviceId.equals(str(t, "deviceId")))
                found = t;
        }
        if (!add) {
            if (found == null) throw new Fail(404);
            tokens.remove(found);
            return new Resp(204, null, null);
        }
        // Registering is idempotent: posting an existing triple returns the stored token unchanged
        // instead of adding a second one.
        if (found == null) {
            found = new JsonObject();
            found.addProperty("id", UUID.randomUUID().toString());
            found.addProperty("personId", me);
            found.addProperty("applicationId", app);
            found.addProperty("deviceId", deviceId);
            found.addProperty("created", now());
            tokens.add(found);
        }
        return json(pub(found));
    }

    // ---- episodes, exercise sets, workouts, resources, measures ----

    private Resp episodes(String me, boolean activeOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            // With active=true archived episodes are left out. Any other value, or none, returns
            // all of the person's episodes.
            if (me.equals(str(ep, "_person")) && !(activeOnly && bool(ep, "archived")))
                out.add(episodeOut(ep));
        }
        return json(out);
    }

    private JsonObject episode(String me, String id) {
        JsonObject ep = need("episodes", id);
        if (!me.equals(str(ep, "_person"))) throw new Fail(404);
        return ep;
    }

    private JsonObject set(JsonObject ep, String id) {
        return byId(arr(ep, "exerciseSets"), id);
    }

    private Resp workouts(String eid, String sid, String finished) {
        JsonArray items = new JsonArray();
        for (JsonElement e : list("workouts")) {
            JsonObject w = e.getAsJsonObject();
            // finished absent returns every workout of the set. "true" keeps those that have a
            // "finished" key, and any other value, parsed as false, keeps those that don't.
            if (eid.equals(str(w, "_episode")) && sid.equals(str(w, "_set"))
                    && (finished == null || Boolean.parseBoolean(finished) == w.has("finished")))
                items.add(pub(w));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return json(o);
    }

    private Resp postWorkout(String me, String eid, String sid, JsonObject b) {
        JsonObject w = clean(b);
        long now = now();
        // The server always assigns the id, replacing any the app sent. "started" defaults to now
        // only when the app did not send it.
        w.addProperty("id", UUID.randomUUID().toString());
        if (!w.has("started")) w.addProperty("started", now);
        w.addProperty("created", now);
        w.addProperty("edited", now);
        w.addProperty("_person", me);
        w.addProperty("_episode", eid);
        w.addProperty("_set", sid);
        list("workouts").add(w);
        return json(pub(w));
    }

    private Resp putWorkout(String eid, String sid, String wid, JsonObject b) {
        JsonObject w = need("workouts", wid);
        if (!eid.equals(str(w, "_episode")) || !sid.equals(str(w, "_set"))) throw new Fail(404);
        // If the sent "edited" is older than the stored one, the update is refused with 409. For
        // example, sent 1000 against stored 2000 fails. When either side lacks "edited", no check
        // is made.
        if (b.has("edited") && w.has("edited") && b.get("edited").getAsLong() < w.get("edited").getAsLong())
            throw new Fail(409);
        for (Map.Entry<String, JsonElement> e : clean(b).entrySet())
            if (!e.getKey().equals("id") && !e.getKey().equals("created") && !e.getKey().startsWith("_"))
                w.add(e.getKey(), e.getValue());
        // The loop above has already copied the sent "edited" into w, so this keeps the larger of
        // now and the sent value. A client stamp 5000 ms in the future survives, while an older
        // one is lifted to the current time.
        w.addProperty("edited", Math.max(now(), w.has("edited") ? w.get("edited").getAsLong() : 0));
        return json(pub(w));
    }

    private Resp exerciseMedia(Req q, JsonObject set, String exerciseId, String name) {
        JsonObject ex = byId(arr(set, "exercises"), exerciseId);
        List<String> names = new ArrayList<>();
        // Missing keys add null to names. A path segment is never null, so they can't match.
        for (String k : new String[]{"exerciseVideo", "overviewVideo", "announcement", "thumbnail"})
            names.add(str(ex, k));
        for (JsonElement s : arr(ex, "stills"))
            names.add(s.getAsString());
        if (!names.contains(name)) throw new Fail(404);
        return blob(q, "files/" + name);
    }

    private Resp putResource(JsonObject ep, String id, JsonObject b) {
        JsonObject r = byId(arr(ep, "resources"), id);
        if (b.has("read")) r.add("read", b.get("read").deepCopy());
        r.addProperty("edited", now());
        return json(resourceOut(r));
    }

    private Resp measures(JsonObject ep, Req q) {
        // A number is taken as epoch ms as given. A yyyy-MM-dd endDate becomes UTC midnight plus
        // DAY - 1, the last millisecond of that day, so both dates are inclusive. An unreadable
        // value gives null, which means no bound.
        Long from = day(q.query.get("startDate"), 0), to = day(q.query.get("endDate"), DAY - 1);
        Map<String, JsonArray> points = new LinkedHashMap<>();
        Map<String, JsonObject> byId = new HashMap<>();
        JsonObject type = ep.getAsJsonObject("type");
        // One series per measure of the episode's type, in the type's order. An episode without a
        // type gives an empty measureDetails array.
        for (JsonElement m : type == null ? new JsonArray() : arr(type, "measures")) {
            points.put(str(m.getAsJsonObject(), "id"), new JsonArray());
            byId.put(str(m.getAsJsonObject(), "id"), m.getAsJsonObject());
        }
        List<JsonObject> ws = new ArrayList<>();
        for (JsonElement e : list("workouts"))
            if (str(ep, "id").equals(str(e.getAsJsonObject(), "_episode")) && e.getAsJsonObject().has("started"))
                ws.add(e.getAsJsonObject());
        // Sorting by start time makes each series' dataPoints ascend by date.
        ws.sort((a, c) -> Long.compare(a.get("started").getAsLong(), c.get("started").getAsLong()));
        for (JsonObject w : ws) {
            long t = w.get("started").getAsLong();
            if ((from != null && t < from) || (to != null && t > to)) continue;
            for (JsonElement m : arr(w, "measures")) {
                // A workout measure whose measureId is not among the episode type's measures is
                // skipped.
                JsonArray pts = points.get(str(m.getAsJsonObject(), "measureId"));
                if (pts == null) continue;
                JsonObject dp = new JsonObject();
                // Each point is labelled with the UTC date of its workout's start. Two workouts on
                // the same day give two points with the same calendarDate.
                dp.addProperty("calendarDate", Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC).toLocalDate().toString());
                dp.add("value", m.getAsJsonObject().get("value"));
                pts.add(dp);
            }
        }
        JsonArray details = new JsonArray();
        for (Map.Entry<String, JsonArray> e : points.entrySet()) {
            JsonObject d = new JsonObject();
            d.add("measure", byId.get(e.getKey()).deepCopy());
            d.add("dataPoints", e.getValue());
            details.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("measureDetails", details);
        return json(o);
    }

    /** Epoch ms from a number or a yyyy-MM-dd date (plus offset); null when absent or unreadable. */
    private static Long day(String s, long offset) {
        // Only the first ten characters are parsed as a date, so a full ISO timestamp is cut to
        // its date part.
        if (blank(s)) return null;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + offset;
            } catch (Exception x) {
                return null;
            }
        }
    }

    // ---- messages ----

    private Resp messages(String eid, Req q) {
        long cursor = 0;
        int limit = 30;
        try {
            // A missing or unreadable resume or limit keeps the defaults, 0 and 30.
            cursor = Long.parseLong(q.query.get("resume"));
        } catch (Exception ignored) {
        }
        try {
            limit = Integer.parseInt(q.query.get("limit"));
        } catch (Exception ignored) {
        }
        JsonArray items = new JsonArray();
        // If nothing is returned, resume stays equal to the cursor the app sent, so polling with
        // it only ever yields newer messages.
        long last = cursor;
        for (JsonElement e : list("messages")) {
            JsonObject m = e.getAsJsonObject();
            long s = m.get("_seq").getAsLong();
            // The list is in append order and _seq rises with it, so this walks forward from the
            // cursor. For example, cursor 5, limit 2 and episode messages with seq 3, 6, 7, 9
            // return 6 and 7 with resume "7". A limit of 0 or below returns nothing.
            if (s <= cursor || !eid.equals(str(m, "_episode"))) continue;
            if (items.size() >= limit) break;
            items.add(messageOut(m));
            last = s;
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        // resume is sent as a string, and the next request parses it back with Long.parseLong.
        o.addProperty("resume", String.valueOf(last));
        return json(o);
    }

    private Resp postMessage(String me, JsonObject ep, JsonObject b) {
        String id = str(b, "id");
        // Reposting a message with an id already in the store, in any episode, returns the stored
        // message and adds nothing. This makes retries of the same send safe to repeat.
        for (JsonElement e : list("messages"))
            if (id != null && id.equals(str(e.getAsJsonObject(), "id")))
                return json(messageOut(e.getAsJsonObject()));
        JsonObject pt = null;
        // The sender becomes the person's patient record whose clinic matches the episode's
        // clinic, the last such record if several match, or the first record when none match. A
        // person with no patient record gets 403.
        for (JsonObject x : patientsOf(me))
            if (pt == null || Objects.equals(str(x, "clinicId"), str(ep, "_clinic"))) pt = x;
        if (pt == null) throw new Fail(403);
        JsonObject m = new JsonObject();
        m.addProperty("id", id != null ? id : UUID.randomUUID().toString());
        m.addProperty("text", str(b, "text"));
        for (String k : new String[]{"images", "audio", "video", "pdf"})
            m.add(k, b.has(k) && b.get(k).isJsonArray() ? b.get(k).deepCopy() : new JsonArray());
        m.addProperty("media", bool(b, "media"));
        m.addProperty("fromPatient", true);
        m.addProperty("read", false);
        m.addProperty("timestamp", now());
        m.addProperty("_episode", str(ep, "id"));
        m.addProperty("_patient", str(pt, "id"));
        m.addProperty("_seq", ++seq);
        list("messages").add(m);
        return json(messageOut(m));
    }

    private Resp messageReceipts(String me, String eid, JsonObject b) {
        JsonArray ids = b.has("messageIds") && b.get("messageIds").isJsonArray() ? b.getAsJsonArray("messageIds") : new JsonArray();
        for (JsonElement e : list("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Ids are compared as JSON elements, so a numeric id in the request does not match a
            // string id in the store. Messages of other episodes are never marked. A receipt is
            // logged even when nothing matched.
            if (eid.equals(str(m, "_episode")) && ids.contains(m.get("id")))
                m.addProperty("read", true);
        }
        JsonObject r = new JsonObject();
        r.addProperty("personId", me);
        r.addProperty("episodeId", eid);
        r.add("messageIds", ids.deepCopy());
        r.addProperty("created", now());
        list("messageReceipts").add(r);
        return new Resp(204, null, null);
    }

    // ---- alerts, rooms, logs ----

    private Resp alerts(String me) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("alerts")) {
            JsonObject a = e.getAsJsonObject();
            // Acknowledged alerts drop out of the list, while alerts that were only marked read
            // stay in it.
            if (me.equals(str(a, "_person")) && !bool(a, "_acknowledged"))
                out.add(pub(a));
        }
        return json(out);
    }

    private Resp markAlert(String me, String alertId, String flag, String log) {
        JsonObject a = need("alerts", alertId);
        if (!me.equals(str(a, "_person"))) throw new Fail(404);
        // "read" is a visible field, while "_acknowledged" is a store link that pub strips. Either
        // way a record goes to the named log list for tests.
        a.addProperty(flag, true);
        JsonObject r = new JsonObject();
        r.addProperty("alertId", alertId);
        r.addProperty("personId", me);
        r.addProperty("created", now());
        list(log).add(r);
        return new Resp(204, null, null);
    }

    private Resp rooms(String eid, String limit) {
        // A missing or unreadable limit means no limit.
        int max = Integer.MAX_VALUE;
        try {
            max = Integer.parseInt(limit);
        } catch (Exception ignored) {
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : list("rtcRooms"))
            if (eid.equals(str(e.getAsJsonObject(), "_episode")) && items.size() < max)
                items.add(pub(e.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("items", items);
        return json(o);
    }

    private JsonObject room(String eid, String id) {
        JsonObject r = need("rtcRooms", id);
        if (!eid.equals(str(r, "_episode"))) throw new Fail(404);
        return r;
    }

    private Resp roomRequest(String me, String eid) {
        JsonObject r = new JsonObject();
        r.addProperty("id", UUID.randomUUID().toString());
        r.addProperty("personId", me);
        r.addProperty("episodeId", eid);
        r.addProperty("created", now());
        list("rtcRoomRequests").add(r);
        return json(r);
    }

    private Resp remoteLog(String me, JsonObject b) {
        JsonObject l = clean(b);
        l.addProperty("id", UUID.randomUUID().toString());
        l.addProperty("created", now());
        l.addProperty("_person", me);
        list("remoteLogs").add(l);
        return json(pub(l));
    }

    // ---- uploads and media ----

    private Resp uploadUrl(Req q, String key) {
        String token = UUID.randomUUID().toString();
        // The contentType query value is only a fallback: a Content-Type header on the later PUT
        // takes its place.
        uploads.put(token, new String[]{key, q.query.get("contentType")});
        JsonObject o = new JsonObject();
        o.addProperty("uploadUrl", q.self + "uploads/" + token);
        return json(o);
    }

    private Resp upload(Req q, String token) {
        String[] slot = uploads.get(token);
        if (slot == null) throw new Fail(404);
        // The upload route needs no session; whoever holds the token can write to that key.
        blobs.put(slot[0], new Blob(q.body, q.contentType != null ? q.contentType : slot[1]));
        return new Resp(200, null, null);
    }

    private Resp blob(Req q, String key) {
        Blob b = blobs.get(key);
        if (b == null) throw new Fail(404);
        int len = b.data.length;
        // Only "bytes=" ranges are honoured, and an empty blob ignores Range and answers 200 with
        // the full (empty) body.
        if (q.range != null && q.range.startsWith("bytes=") && len > 0) {
            String[] r = q.range.substring(6).split("-", 2);
            int from, to = len - 1;
            // For len 10: "bytes=-4" gives 6-9, "bytes=8-20" is clamped to 8-9, and "bytes=3-"
            // gives 3-9. A suffix longer than the blob starts at 0. A list like "0-1,3-4" fails to
            // parse, and the NumberFormatException becomes a 500 in ApiServer.
            if (r[0].isBlank()) {
                from = Math.max(0, len - Integer.parseInt(r[1].trim()));
            } else {
                from = Integer.parseInt(r[0].trim());
                if (r.length > 1 && !r[1].isBlank()) to = Math.min(to, Integer.parseInt(r[1].trim()));
            }
            if (from >= len || from > to) {
                Resp x = new Resp(416, null, null);
                x.headers.put("Content-Range", "bytes */" + len);
                return x;
            }
            Resp x = new Resp(206, b.type, Arrays.copyOfRange(b.data, from, to + 1));
            x.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
            x.headers.put("Accept-Ranges", "bytes");
            return x;
        }
        Resp x = new Resp(200, b.type, b.data);
        x.headers.put("Accept-Ranges", "bytes");
        return x;
    }

    // ---- assembling what the app reads ----

    private JsonObject personOut(String id, boolean withPatients) {
        JsonObject o = pub(need("persons", id));
        // Patients are only nested at the top level. patientOut calls back with false, so person
        // and patient don't nest each other without end.
        if (withPatients) {
            JsonArray pts = new JsonArray();
            for (JsonObject pt : patientsOf(id))
                pts.add(patientOut(pt));
            o.add("patients", pts);
        }
        return o;
    }

    private JsonObject patientOut(JsonObject pt) {
        JsonObject o = pub(pt);
        o.add("clinic", pub(need("clinics", str(pt, "clinicId"))));
        o.add("person", personOut(str(pt, "personId"), false));
        return o;
    }

    private JsonObject therapistOut(JsonObject th) {
        JsonObject o = pub(th);
        o.add("clinic", pub(need("clinics", str(th, "_clinic"))));
        if (str(th, "_person") != null) o.add("person", personOut(str(th, "_person"), false));
        return o;
    }

    private JsonObject episodeOut(JsonObject ep) {
        JsonObject o = pub(ep);
        o.add("clinic", pub(need("clinics", str(ep, "_clinic"))));
        JsonArray ths = new JsonArray();
        for (JsonElement t : arr(ep, "_therapists"))
            ths.add(therapistOut(need("therapists", t.getAsString())));
        o.add("therapists", ths);
        JsonArray res = new JsonArray();
        for (JsonElement r : arr(ep, "resources"))
            res.add(resourceOut(r.getAsJsonObject()));
        o.add("resources", res);
        // Only the first room linked to the episode, in list order, is shown as rtcRoom.
        for (JsonElement r : list("rtcRooms"))
            if (str(ep, "id").equals(str(r.getAsJsonObject(), "_episode"))) {
                o.add("rtcRoom", pub(r.getAsJsonObject()));
                break;
            }
        return o;
    }

    private JsonObject resourceOut(JsonObject r) {
        JsonObject o = pub(r);
        o.add("resourceMaterial", pub(need("resourceMaterials", str(r, "_material"))));
        return o;
    }

    private JsonObject messageOut(JsonObject m) {
        JsonObject o = pub(m);
        // A message sent by the patient embeds its patient record. Any other message embeds its
        // therapist when it has one, and otherwise has no sender.
        if (bool(m, "fromPatient"))
            o.add("patientSender", patientOut(need("patients", str(m, "_patient"))));
        else if (str(m, "_therapist") != null)
            o.add("therapistSender", therapistOut(need("therapists", str(m, "_therapist"))));
        return o;
    }

    // ---- small helpers ----

    private JsonObject account(String user) {
        for (JsonElement e : list("accounts"))
            if (user != null && user.equalsIgnoreCase(str(e.getAsJsonObject(), "username")))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject accountOf(String personId) {
        for (JsonElement e : list("accounts"))
            if (personId.equals(str(e.getAsJsonObject(), "personId")))
                return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> patientsOf(String personId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("patients"))
            if (personId.equals(str(e.getAsJsonObject(), "personId")))
                out.add(e.getAsJsonObject());
        return out;
    }

    private JsonArray list(String name) {
        // A missing list is created and stored in db, so every lookup and every accessor sees an
        // empty array instead of null.
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String listName, String id) {
        for (JsonElement e : list(listName))
            if (id != null && id.equals(str(e.getAsJsonObject(), "id")))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String listName, String id) {
        JsonObject o = find(listName, id);
        if (o == null) throw new Fail(404);
        return o;
    }

    private static JsonObject byId(JsonArray a, String id) {
        for (JsonElement e : a)
            if (id.equals(str(e.getAsJsonObject(), "id")))
                return e.getAsJsonObject();
        throw new Fail(404);
    }

    private static JsonArray arr(JsonObject o, String k) {
        // A missing or non-array value is replaced in the stored object itself. For example,
        // reading phones of a person without phones leaves "phones": [] on that person.
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** Copy without the store's "_" links. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        // Only top-level "_" keys are dropped; nested values are deep-copied as they are, so
        // changing the copy never touches the store.
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_"))
                c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    /** Copy of what the app sent, without its local "identifier" fields or any "_" keys. */
    private static JsonObject clean(JsonObject b) {
        JsonObject c = pub(b);
        scrub(c);
        return c;
    }

    private static void scrub(JsonElement e) {
        if (e.isJsonObject()) {
            // "identifier" is removed at every depth, from nested objects and objects inside
            // arrays, while "_" keys are only removed at the top level.
            e.getAsJsonObject().remove("identifier");
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) scrub(x.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) scrub(x);
        }
    }

    private static JsonObject obj(Req q) {
        // An empty body reads as an empty object. Malformed JSON gives 400, and valid JSON that is
        // not an object, such as an array, is also treated as empty.
        if (q.body == null || q.body.length == 0) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8));
        } catch (Exception x) {
            throw new Fail(400);
        }
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        // Objects, arrays and JSON null give null. A number comes back as its string form, which
        // is how numeric ids can still match.
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String k) {
        // Gson reads a string primitive with Boolean.parseBoolean, so "true" counts as true, while
        // a number such as 1 counts as false.
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static Resp json(JsonElement e) {
        // Every JSON answer is 200 with a UTF-8 body. Routes that need another status build their
        // Resp directly.
        return new Resp(200, JSON, GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }
}
