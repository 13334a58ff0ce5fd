package com.pelmerio.util;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator for sort an array list of hash maps by the value of one key
 */
public class HashMapComparator implements Comparator<HashMap<String, String>> {
    private String key;

    public HashMapComparator(String key) {
        this.key = key;
    }

    public int compare(HashMap<String, String> object1, HashMap<String, String> object2) {
        String value1 = object1.get(this.key);
        String value2 = object2.get(this.key);

        return value1.compareTo(value2);
    }
}
