// Stand-in for Forge's ForgeConfigSpec, for running Smart Mobs without the game.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Sets each value from the parsed config; one missing, of the wrong type
    // or out of its range gets its default.
    public void setConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.load(config);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments only go into a written file, and none is written: dropped.
        public Builder comment(String comment) {
            return this;
        }

        // Opens a table: the values defined next go under it.
        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        // Closes the table last pushed.
        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        // A value that must have the default's type.
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String key, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(key, defaultValue, raw -> type.isInstance(raw) ? (T) raw : null);
        }

        // A double between min and max; any TOML number is taken.
        public ConfigValue<Double> defineInRange(String key, double defaultValue, double min, double max) {
            return add(key, defaultValue, raw -> {
                if (raw instanceof Number number) {
                    double value = number.doubleValue();
                    if (value >= min && value <= max) {
                        return value;
                    }
                }
                return null;
            });
        }

        // An int between min and max; only a TOML integer is taken.
        public ConfigValue<Integer> defineInRange(String key, int defaultValue, int min, int max) {
            return add(key, defaultValue, raw -> {
                if (raw instanceof Integer || raw instanceof Long) {
                    long value = ((Number) raw).longValue();
                    if (value >= min && value <= max) {
                        return (int) value;
                    }
                }
                return null;
            });
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private <T> ConfigValue<T> add(String key, T defaultValue, Function<Object, T> reader) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            ConfigValue<T> value = new ConfigValue<>(List.copyOf(path), defaultValue, reader);
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        // Turns the file's raw value into T, or null where it is not valid.
        private final Function<Object, T> reader;
        private T value;

        private ConfigValue(List<String> path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /**
         * Changes only this in-memory value; Forge's set writes it into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        private void load(UnmodifiableConfig config) {
            T read = reader.apply(config.get(path));
            value = read != null ? read : defaultValue;
        }
    }
}
