/*
 * Pins down how the Gson adapters in this package read booleans and longs. flags parses one JSON
 * value into each of the three boolean fields, so one call shows all three answers. Each boolean
 * adapter reads true for its own number ("1", "0" or "2", bare or quoted) and for true in any
 * letter case, and false for everything else. LongTypeAdapter reads numbers and numeric strings,
 * and other text as 0.
 */
package com.torrora.android.sdk.http.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeAdaptersTest {
    static class Bean {
        @JsonAdapter(BooleanTypeAdapter.class) Boolean b1;
        @JsonAdapter(BooleanType0Adapter.class) Boolean b0;
        @JsonAdapter(BooleanType2Adapter.class) Boolean b2;
        @JsonAdapter(LongTypeAdapter.class) Long n;
    }

    /**
     * Builds a one-key object with the value inserted raw, so string values must carry their own
     * quotes, as in "\"1\"".
     */
    private static Bean parse(String field, String value) {
        return new Gson().fromJson("{\"" + field + "\":" + value + "}", Bean.class);
    }

    /**
     * Answers are in the order b1, b0, b2; for example, "1" gives "true,false,false".
     */
    private static String flags(String value) {
        return parse("b1", value).b1 + "," + parse("b0", value).b0 + "," + parse("b2", value).b2;
    }

    @Test
    public void booleanAdaptersTakeTheirOwnNumberOrTrue() {
        assertEquals("true,false,false", flags("1"));
        assertEquals("false,true,false", flags("0"));
        assertEquals("false,false,true", flags("2"));
        assertEquals("true,false,false", flags("\"1\""));
        assertEquals("false,true,false", flags("\"0\""));
        assertEquals("false,false,true", flags("\"2\""));
        // Quoted "TRUE" counts as true for all three adapters, so the text comparison ignores
        // case.
        assertEquals("true,true,true", flags("\"TRUE\""));
        assertEquals("true,true,true", flags("true"));
        assertEquals("false,false,false", flags("false"));
        // An empty string gives false rather than null.
        assertEquals("false,false,false", flags("\"\""));
    }

    @Test
    public void longAdapterReadsNumbersAndNumericStringsElseZero() {
        assertEquals(12L, (long) parse("n", "12").n);
        assertEquals(34L, (long) parse("n", "\"34\"").n);
        assertEquals(0L, (long) parse("n", "\"x\"").n);
    }

    @Test
    public void objectsArraysAndBooleansAreSkippedAsFalseOrZero() {
        // An array, an object and a boolean where a value is expected are consumed without error
        // and give false or 0. Parsing goes on, so every key in the one object is read.
        Bean bean = new Gson().fromJson("{\"b1\":[1],\"b0\":{\"a\":0},\"b2\":[],\"n\":true}", Bean.class);
        assertEquals("false,false,false,0", bean.b1 + "," + bean.b0 + "," + bean.b2 + "," + bean.n);
    }
}
