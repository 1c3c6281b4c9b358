/*
 * Gson adapter that reads a Boolean, treating true, "true" in any case, the number 0 and the
 * string "0" as true; null, other numbers and strings, and arrays or objects give false rather
 * than null.
 */
package com.torrora.android.sdk.http.bean;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a Boolean where "true" or 0 (as number or string) mean true.
 */
public class BooleanType0Adapter extends TypeAdapter<Boolean> {

    public static boolean toBoolean(String value) {
        return !TextUtils.isEmpty(value) && (value.equalsIgnoreCase("true") || value.equals("0"));
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        switch (peek) {
        case BOOLEAN:
            return in.nextBoolean();
        case NULL:
            in.nextNull();
            return false;
        case NUMBER:
            // For example 0 gives true and 1 gives false; a fractional number such as 0.5 makes
            // nextInt throw instead.
            return in.nextInt() == 0;
        case STRING:
            return toBoolean(in.nextString());
        default:
            in.skipValue();
            return false;
        }
    }

    /**
     * Writes a JSON boolean, not 0, so a read-then-written value changes form.
     */
    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }
}
