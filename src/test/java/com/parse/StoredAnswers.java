package com.parse;

/** Test helper: puts a backend answer for a first-object query where Parse keeps its cached results. */
public class StoredAnswers {

    public static void storeFirst(ParseQuery<?> query, String answer) {
        String key = ParseRESTQueryCommand.findCommand(query.getBuilder().setLimit(1).build(), null).getCacheKey();
        ParseKeyValueCache.saveToKeyValueCache(key, answer);
    }
}
