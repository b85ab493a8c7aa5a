package ir.lornelix.core.hillarest.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.lornelix.core.hillarest.gson.annotations.HillaSerializedName;

/**
 * Builds a Gson that names each field by its HillaSerializedName, or by the field name without one.
 */
public class HillaGsonBuilder {

    public Gson create() {
        return new GsonBuilder()
                .setFieldNamingStrategy(field -> {
                    HillaSerializedName name = field.getAnnotation(HillaSerializedName.class);
                    return name != null ? name.value() : field.getName();
                })
                .create();
    }
}
