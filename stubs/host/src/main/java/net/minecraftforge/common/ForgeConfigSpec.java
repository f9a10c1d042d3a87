// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public List<String> getSections() {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (ConfigValue<?> v : values) {
            if (v.path.size() > 1) {
                out.add(v.path.get(0));
            }
        }
        return new ArrayList<>(out);
    }

    public void resetToDefaults() {
        for (ConfigValue<?> v : values) {
            v.reset();
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String section) {
            current.add(section);
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) {
                throw new IllegalStateException("pop() without push()");
            }
            current.remove(current.size() - 1);
            return this;
        }

        // The stand-in writes no config file, so comments are not kept.
        public Builder comment(String... lines) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue));
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return define(key, defaultValue, type::isInstance);
        }

        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path(key), defaultValue, validator));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!current.isEmpty()) {
                throw new IllegalStateException("Unclosed config sections: " + current);
            }
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(current);
            p.add(key);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V added) {
            ConfigValue<?> value = added;
            for (ConfigValue<?> v : values) {
                if (v.path.equals(value.path)) {
                    throw new IllegalArgumentException("Config value defined twice: " + value.path);
                }
            }
            if (!value.validator.test(value.defaultValue)) {
                throw new IllegalArgumentException("Default of " + value.path + " fails its check");
            }
            values.add(value);
            return added;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        /**
         * Returns the default until set is called, with no load needed; Forge's ConfigValue.get
         * throws IllegalStateException before the config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T newValue) {
            // This stub rejects a value that fails the validator, while Forge's set stores the
            // value without checking it.
            if (!validator.test(newValue)) {
                throw new IllegalArgumentException("Invalid value for " + String.join(".", path) + ": " + newValue);
            }
            this.value = newValue;
        }

        void reset() {
            this.value = defaultValue;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Double d && d >= min && d <= max);
        }
    }
}
