package com.talsadex.patient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import stubserver.Store;

/** Changes the stand-in server's data before the app asks for it (the server side of a test's setup). */
public final class SeedEdits {

    private SeedEdits() {
    }

    /** Runs the edit on the store's data under the store's lock; "//HOST/" in parsed JSON is the HTTPS listener. */
    public static void edit(Consumer<JsonObject> change) {
        Store store = TestIHHPatientApplication.server.store();
        synchronized (store) {
            change.accept(store.data());
        }
    }

    /** Stores bytes the server hands out under the given media key. */
    @SuppressWarnings("unchecked")
    public static void media(String key, byte[] data, String type) {
        Store store = TestIHHPatientApplication.server.store();
        try {
            Field f = Store.class.getDeclaredField("blobs");
            f.setAccessible(true);
            java.lang.reflect.Constructor<?> blob = Class.forName("stubserver.Store$Blob").getDeclaredConstructor(byte[].class, String.class);
            blob.setAccessible(true);
            synchronized (store) {
                ((java.util.Map<String, Object>) f.get(store)).put(key, blob.newInstance(data, type));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JsonObject json(String text) {
        String host = TestIHHPatientApplication.server.httpsBaseUrl().replaceFirst("^https:", "").replaceFirst("/api/v2/$", "/");
        return JsonParser.parseString(text.replace("//HOST/", host)).getAsJsonObject();
    }

    public static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
