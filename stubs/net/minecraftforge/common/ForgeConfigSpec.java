// Stand-in: Forge's config spec: defined values with defaults and checks, read from a TOML config (plain stand-in for the mod loader).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(Builder builder) {
        this.values = builder.values;
        this.sectionComments = builder.sectionComments;
    }

    /**
     * Writes a missing value, or one that fails its check, with its default, and sets every
     * comment. Returns how many values were corrected.
     */
    public int correct(CommentedConfig config) {
        int corrections = 0;
        // Keys in the file that no value defines are left in place here, while Forge's correct
        // removes such unknown entries.
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                corrections++;
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        sectionComments.forEach(config::setComment);
        return corrections;
    }

    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;
        private ForgeConfigSpec spec;

        public Builder comment(String comment) {
            this.comment = " " + comment;
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            if (comment != null) {
                sectionComments.put(new ArrayList<>(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(this, path(name), defaultValue));
        }

        /** The value must be a list whose every element passes the element check. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(this, path(name), defaultValue,
                    value -> value instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            spec = new ForgeConfigSpec(this);
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final Builder builder;
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        String comment;

        ConfigValue(Builder builder, List<String> path, T defaultValue, Predicate<Object> validator) {
            this.builder = builder;
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public T get() {
            if (builder.spec == null || builder.spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return builder.spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, List<String> path, boolean defaultValue) {
            super(builder, path, defaultValue, value -> value instanceof Boolean);
        }
    }
}
