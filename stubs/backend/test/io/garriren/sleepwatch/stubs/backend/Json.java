/*
 * Part of the stand-in for the app's backend, for tests and local runs; not the real service.
 * Small builders for the JSON it sends.
 */
package io.garriren.sleepwatch.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {
    private Json() {}

    /** An object from key, value pairs; a null value leaves its key out, as the app's Gson models expect. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement e) o.add(key, e);
            else if (value instanceof Number n) o.addProperty(key, n);
            else if (value instanceof Boolean b) o.addProperty(key, b);
            else if (value != null) o.addProperty(key, value.toString());
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            if (item instanceof JsonElement e) a.add(e);
            else if (item instanceof Number n) a.add(n);
            else a.add(String.valueOf(item));
        }
        return a;
    }
}
