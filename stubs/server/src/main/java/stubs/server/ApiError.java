// Stand-in for the app's backend: an error answered as a BaseApiResponse with this code and message.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int code;
    final JsonObject errors;

    ApiError(int code, String message) {
        this(code, message, null);
    }

    ApiError(int code, String message, JsonObject errors) {
        super(message);
        this.code = code;
        this.errors = errors;
    }

    /** Adds a per-field message for a 422 answer (the app's SingleRemoteCallback reads error.email[0], error.password[0]). */
    static JsonObject field(JsonObject errors, String field, String message) {
        JsonObject e = errors == null ? new JsonObject() : errors;
        JsonArray list = e.has(field) ? e.getAsJsonArray(field) : new JsonArray();
        list.add(message);
        e.add(field, list);
        return e;
    }

    static ApiError invalid(JsonObject errors) {
        return new ApiError(422, "Data yang diberikan tidak valid.", errors);
    }
}
