/*
 * Gson adapter that reads a Long from a JSON number or a numeric string, giving 0 instead of null
 * for JSON null, unparsable strings and arrays or objects; writing emits a plain number or null.
 */
package com.torrora.android.sdk.http.bean;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a Long from a number or a string; anything else gives 0.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

    /**
     * Any parse failure, a null value included, is logged and yields 0; for example "12a" and ""
     * give 0, while "-7" gives -7.
     */
    public static long toLong(String value) {
        long result = 0;

        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            Log.w("QGtoLong", "parseLong " + e.getMessage());
        }

        return result;
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
        case NUMBER:
            // A fraction such as 1.5 makes nextLong throw rather than round.
            return in.nextLong();
        case STRING:
            return toLong(in.nextString());
        case NULL:
            in.nextNull();
            return 0L;
        default:
            in.skipValue();
            return 0L;
        }
    }

    @Override
    public void write(JsonWriter out, Long value) throws IOException {

        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}
