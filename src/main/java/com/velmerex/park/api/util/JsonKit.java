/*
 * A Gson exclusion strategy that skips every field whose name is in the given array, in every
 * class serialized; no class is skipped as a whole.
 */
package com.velmerex.park.api.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Arrays;
import java.util.List;

/**
 * Gson exclusion of the named fields.
 */
public class JsonKit implements ExclusionStrategy {

    private final List<String> fields;

    public JsonKit(String[] fields) {
        this.fields = Arrays.asList(fields);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Matches on the bare field name, so a listed name is skipped in nested objects as well.
        return fields.contains(f.getName());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
