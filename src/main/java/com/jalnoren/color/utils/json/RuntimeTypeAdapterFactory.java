/*
 * Registration fills two mirrored maps, and create turns them into an adapter that picks a Gson
 * delegate by label on read and by exact runtime class on write. create builds the delegate tables
 * from the maps as they stand at that moment. Every subtype must therefore be registered before
 * Gson first asks for the base type.
 */
package com.jalnoren.color.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes subclasses of one base type by a label field in the JSON, e.g. "dataType":
 * "brush" for BrushPaintRecord. JSON without a known label is read as the default label's type.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final Class<?> baseType;
    private final String typeFieldName;
    // Keeps the label field inside the subtype's own JSON instead of adding it on write.
    private final boolean maintainType;
    private final String defaultLabel;
    /**
     * Label-to-class and class-to-label views of the same registrations; registerSubtype keeps
     * them the same size and one-to-one.
     */
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName, boolean maintainType,
                                      String defaultLabel) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
        this.maintainType = maintainType;
        this.defaultLabel = defaultLabel;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName,
                                                      boolean maintainType, String defaultLabel) {
        return new RuntimeTypeAdapterFactory<>(baseType, typeFieldName, maintainType, defaultLabel);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        // A label or class that is already present is refused, so neither map can be overwritten.
        if (labelToSubtype.containsKey(label) || subtypeToLabel.containsKey(type)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToSubtype.put(label, type);
        subtypeToLabel.put(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Only the exact base type is handled; a declared subtype or a subclass of the base type
        // falls to Gson's other factories.
        if (type.getRawType() != baseType) {
            return null;
        }
        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so each subtype gets the adapter Gson would
            // otherwise use for it.
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                if (element.isJsonNull()) {
                    return null;
                }
                // When the label is not kept, it is removed from the parsed tree so the subtype's
                // delegate does not see it as a field. A JSON value that is not an object makes
                // getAsJsonObject throw.
                JsonElement labelElement = maintainType
                        ? element.getAsJsonObject().get(typeFieldName)
                        : element.getAsJsonObject().remove(typeFieldName);
                String label = labelElement == null || labelElement.isJsonNull()
                        ? null : labelElement.getAsString();
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) labelToDelegate.get(label);
                // An unknown label and a missing one both fall back to the default label: with
                // default "brush", {"dataType":"fill"} is read as the brush subtype when fill is
                // not registered.
                if (delegate == null) {
                    delegate = (TypeAdapter<R>) labelToDelegate.get(defaultLabel);
                }
                // Only reached when the default label itself was never registered.
                if (delegate == null) {
                    throw new JsonParseException("cannot deserialize " + baseType + " subtype named "
                            + label);
                }
                return delegate.fromJsonTree(element);
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // Lookup is by exact class, so an instance of an unregistered subclass of a
                // registered subtype cannot be written.
                Class<?> srcType = value.getClass();
                String label = subtypeToLabel.get(srcType);
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + srcType.getName());
                }
                JsonObject jsonObject = delegate.toJsonTree(value).getAsJsonObject();
                // If the delegate's output already has a field with the type name, the object is
                // written unchanged.
                if (!maintainType && !jsonObject.has(typeFieldName)) {
                    // The label goes into a new object first so it leads the output, e.g.
                    // {"dataType":"brush", then the subtype's own fields}.
                    JsonObject clone = new JsonObject();
                    clone.add(typeFieldName, new JsonPrimitive(label));
                    for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
                        clone.add(e.getKey(), e.getValue());
                    }
                    jsonObject = clone;
                }
                Streams.write(jsonObject, out);
            }
        }.nullSafe();
    }
}
