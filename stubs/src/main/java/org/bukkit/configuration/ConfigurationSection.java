// Stand-in for the Bukkit API, written for this project from its callers (see README.md).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** A section of a YAML document; a dotted path such as "players.<uuid>.hearts" walks nested sections. */
public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Copies a map read by SnakeYAML, nested maps becoming sections. */
    protected void putAll(Map<?, ?> map) {
        map.forEach((key, value) -> values.put(String.valueOf(key), section(value)));
    }

    private static Object section(Object value) {
        if (!(value instanceof Map<?, ?> map)) return value;
        ConfigurationSection section = new ConfigurationSection();
        section.putAll(map);
        return section;
    }

    /** The section as plain maps and lists, for SnakeYAML to write. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection s ? s.toMap() : value));
        return map;
    }

    public Set<String> getKeys(boolean deep) {
        if (deep) throw new UnsupportedOperationException("only the keys of this section are listed");
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection child
                ? child.get(path.substring(dot + 1)) : null;
    }

    /** Sets a value, making the sections of a dotted path; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, section(value));
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof ConfigurationSection)) values.put(key, new ConfigurationSection());
        ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    /** The list at the path as strings; an empty list when there is none. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> items) {
            items.stream().filter(Objects::nonNull).forEach(item -> list.add(item.toString()));
        }
        return list;
    }
}
