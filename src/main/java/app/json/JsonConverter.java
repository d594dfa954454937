package app.json;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Reads configuration JSON into the app's data classes.
 */
public final class JsonConverter {

    private final Gson gson = new Gson();

    public <T> T fromJson(Reader reader, Class<T> type) {
        return gson.fromJson(reader, type);
    }
}
