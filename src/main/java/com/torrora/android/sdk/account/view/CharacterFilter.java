/*
 * Supplies an InputFilter for edit fields.
 */
package com.torrora.android.sdk.account.view;

import android.text.InputFilter;

public class CharacterFilter {
    // Drops white space from typed or pasted text
    public static InputFilter createFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            String s = source.subSequence(start, end).toString();
            String kept = s.replaceAll("\\s", "");
            // Null keeps the input as typed; otherwise the stripped text is inserted instead, so
            // pasting "a b" gives "ab".
            return kept.equals(s) ? null : kept;
        };
    }
}
