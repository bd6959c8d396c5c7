/*
 * Stand-in for Pushwoosh's TagsBundle (com.pushwoosh.tags; only 4.x is served, without
 * com.pushwoosh.Pushwoosh): the builder calls TagsBundleMapper makes; the tags are kept in memory
 * and sent nowhere.
 */
package com.pushwoosh.tags;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TagsBundle {
    private final Map<String, Object> tags;

    private TagsBundle(Map<String, Object> tags) {
        this.tags = tags;
    }

    public static final class Builder {
        private final Map<String, Object> tags = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            tags.put(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            tags.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        public Builder putDate(String key, Date value) {
            tags.put(key, value);
            return this;
        }

        public Builder putList(String key, List<String> value) {
            tags.put(key, value);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new LinkedHashMap<>(tags));
        }
    }
}
