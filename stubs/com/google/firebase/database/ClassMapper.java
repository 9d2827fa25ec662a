// Stand-in for Firebase Realtime Database (not served here): turns tree values into objects and
// back, by property name, honouring PropertyName on fields, getters and setters.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassMapper {
    private ClassMapper() {
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(copy(item));
            return copy;
        }
        return value;
    }

    /** Plain values stay, numbers become Long or Double, objects become maps of their properties. */
    static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float ? ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object item = serialize(e.getValue());
                if (item != null) map.put(String.valueOf(e.getKey()), item);
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(serialize(item));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : fields(value.getClass())) {
            try {
                field.setAccessible(true);
                Object item = serialize(field.get(value));
                if (item != null) map.put(key(value.getClass(), field), item);
            } catch (IllegalAccessException e) {
                throw new DatabaseException(e.getMessage());
            }
        }
        return map;
    }

    static Object convert(Object value, Type type) {
        if (value == null) return null;
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (raw == Object.class || raw.isInstance(value) && !(value instanceof Map) && !(value instanceof List)) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            // intValue wraps a long past the int range without error, where Firebase throws.
            // Firebase also refuses to turn a number into a String or a string into a number, both
            // of which this stub does.
            if (raw == Integer.class || raw == int.class) return n.intValue();
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            if (raw == String.class) return n.toString();
        }
        if (value instanceof String && raw != String.class) {
            String s = (String) value;
            if (raw == Integer.class || raw == int.class) return Integer.valueOf(s);
            if (raw == Long.class || raw == long.class) return Long.valueOf(s);
            if (raw == Double.class || raw == double.class) return Double.valueOf(s);
            if (raw.isEnum()) return enumValue(raw, s);
        }
        if (value instanceof List && List.class.isAssignableFrom(raw)) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) list.add(convert(element, item));
            return list;
        }
        if (value instanceof Map && Map.class.isAssignableFrom(raw)) return copy(value);
        if (value instanceof Map) return toObject((Map<?, ?>) value, raw);
        throw new DatabaseException("Can't convert " + value.getClass().getSimpleName() + " to " + raw.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> raw, String name) {
        return Enum.valueOf((Class) raw, name);
    }

    private static Object toObject(Map<?, ?> map, Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object target = constructor.newInstance();
            for (Field field : fields(type)) {
                String key = key(type, field);
                // Keys with no matching field are skipped silently, while Firebase logs a warning
                // for them unless the class carries IgnoreExtraProperties.
                if (!map.containsKey(key)) continue;
                field.setAccessible(true);
                field.set(target, convert(map.get(key), field.getGenericType()));
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " can't be built from the database: " + e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Every instance field is taken by reflection, private ones included, whereas
                // Firebase maps only public fields and public getters and setters.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) fields.add(field);
            }
        }
        return fields;
    }

    /** The field's key: PropertyName on its setter, getter or the field itself, else its name. */
    private static String key(Class<?> type, Field field) {
        String name = field.getName();
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : type.getMethods()) {
            String m = method.getName();
            if ((m.equals("set" + cap) || m.equals("get" + cap) || m.equals("is" + cap)) && method.isAnnotationPresent(PropertyName.class)) {
                return method.getAnnotation(PropertyName.class).value();
            }
        }
        PropertyName annotation = field.getAnnotation(PropertyName.class);
        return annotation != null ? annotation.value() : name;
    }
}
