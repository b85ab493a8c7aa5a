package ir.lornelix.core.converter;

import com.google.gson.Gson;

/**
 * Turns request models into JSON and JSON answers into models, with the JSON keys of
 * SerializedName.
 */
public class LorneLixGsonConverterFactory {
    private final Gson gson;

    private LorneLixGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LorneLixGsonConverterFactory create() {
        return create(new Gson());
    }

    public static LorneLixGsonConverterFactory create(Gson gson) {
        return new LorneLixGsonConverterFactory(gson);
    }

    public <T> T jsonToModelConverter(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public String modelToJson(Object model) {
        return gson.toJson(model);
    }
}
