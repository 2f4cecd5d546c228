package com.valvobex.imagepickerlibrary.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data too big for an intent (the picker's whole image list) to the next screen, by key.
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void save(String id, Object object) {
        data.put(id, object);
    }

    public Object retrieve(String id) {
        return data.get(id);
    }

    public void clean() {
        data.clear();
    }
}
