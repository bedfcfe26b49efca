/*
 * Registers a Gson factory that reads the dataType field to choose a subtype of Record, then
 * parses one labelled object and one with no label.
 */
package com.jalnoren.color.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class RuntimeTypeAdapterFactoryTest {

    static class Record {
        String dataType;
    }

    static class Bucket extends Record {
        int color;
    }

    static class Brush extends Record {
        float width;
    }

    @Test
    public void labelPicksSubtypeAndUnknownFallsBackToDefault() {
        // Bucket is registered under the same label that is given as the default, and the second
        // case below depends on this to turn an object without dataType into a Bucket.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                RuntimeTypeAdapterFactory.of(Record.class, "dataType", true, "bucket")
                        .registerSubtype(Bucket.class, "bucket")
                        .registerSubtype(Brush.class, "brush")).create();

        Record brush = gson.fromJson("{\"dataType\":\"brush\",\"width\":2.5}", Record.class);
        assertTrue(brush instanceof Brush);
        assertEquals(2.5f, ((Brush) brush).width, 0f);

        // This object has no dataType, so the factory falls back to Bucket and still fills color
        // from the JSON, giving 7.
        Record old = gson.fromJson("{\"color\":7}", Record.class);
        assertTrue(old instanceof Bucket);
        assertEquals(7, ((Bucket) old).color);
    }
}
