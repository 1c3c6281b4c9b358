/*
 * Plain holder of two public strings; the one-argument constructor sets only first and leaves
 * second null.
 */
package com.torrora.android.sdk.model;

/**
 * Holds one or two strings.
 */
public class StringPair {

    public String first;
    public String second;

    public StringPair(String type) {
        this.first = type;
    }

    public StringPair(String title, String content) {
        this.first = title;
        this.second = content;
    }
}
