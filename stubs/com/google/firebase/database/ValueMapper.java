// Part of the Firebase Realtime Database stand-in: turns the app's values into the tree's plain values
// (numbers become Long or Double, beans and lists become maps) and back (maps fill beans through their
// setters and public fields), and orders keys and values the way the database orders them.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {
    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) {
            return Integer.compare(x, y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private static Integer asIndex(String key) {
        try {
            return key.matches("-?(0|[1-9][0-9]*)") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Order of values: null, false, true, numbers, strings, then maps. */
    static int compare(Object a, Object b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : Boolean.FALSE.equals(value) ? 1 : Boolean.TRUE.equals(value) ? 2
                : value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Any other Number is cut to a long here, a BigDecimal 1.5 giving 1; Firebase refuses
        // numbers other than int, long, float and double.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // A key that is not a String is stored under its String.valueOf text; Firebase
                // throws on maps with non-string keys.
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object element : (Collection<?>) value) {
                put(map, String.valueOf(i++), element);
            }
        } else {
            try {
                // Firebase's @Exclude and @PropertyName are not consulted here.
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        put(map, field.getName(), field.get(value));
                    }
                }
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    if (!Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && method.getReturnType() != void.class
                            && method.getDeclaringClass() != Object.class && name.matches("get.+|is.+")) {
                        put(map, propertyName(name), method.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize " + value.getClass().getName() + ": " + e.getCause());
            }
        }
        // An array has no public fields or getters here, so it becomes null and writing it removes
        // the node; Firebase throws on arrays.
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) {
            map.put(key, tree);
        }
    }

    /** getValorTotal and isDisponivel name valorTotal and disponivel; a leading capital run goes to lower case (getCPF: cpf). */
    private static String propertyName(String accessor) {
        char[] name = accessor.substring(accessor.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }

    /** The value as plain Java: maps, lists (for maps keyed 0, 1, 2...), String, Boolean, Long or Double. */
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<?, ?> map = (Map<?, ?>) tree;
        int highest = -1;
        for (Object key : map.keySet()) {
            Integer index = asIndex((String) key);
            highest = index == null || index < 0 || highest == -2 ? -2 : Math.max(highest, index);
        }
        if (highest >= 0 && highest < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= highest; i++) {
                list.add(toPlain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            plain.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return plain;
    }

    /** The value as the given type; numbers convert between int, long, double and float. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object toObject(Object tree, Type type) {
        if (tree == null) {
            return null;
        }
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (cls == Object.class) {
            return toPlain(tree);
        }
        if (tree instanceof Number) {
            Number number = (Number) tree;
            if (cls == Integer.class || cls == int.class) {
                if (number.doubleValue() < Integer.MIN_VALUE || number.doubleValue() > Integer.MAX_VALUE) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + number);
                }
                return number.intValue();
            }
            if (cls == Long.class || cls == long.class) {
                // A Double beyond the long range saturates here, 1e30 giving Long.MAX_VALUE;
                // Firebase throws for it.
                return number.longValue();
            }
            if (cls == Double.class || cls == double.class) {
                return number.doubleValue();
            }
            if (cls == Float.class || cls == float.class) {
                return number.floatValue();
            }
        }
        if (cls.isInstance(tree) && !(tree instanceof Map) || cls == boolean.class && tree instanceof Boolean) {
            return tree;
        }
        if (cls.isEnum() && tree instanceof String) {
            // An unknown name throws IllegalArgumentException here, where Firebase throws a
            // DatabaseException.
            return Enum.valueOf((Class) cls, (String) tree);
        }
        if (!(tree instanceof Map)) {
            throw new DatabaseException("Failed to convert value of type " + tree.getClass().getName() + " to " + cls.getName());
        }
        Map<String, Object> map = (Map<String, Object>) tree;
        // Any map fills a list here, values in key order with gaps dropped (keys 0 and 2 give two
        // elements); Firebase expects a list-shaped node and keeps gaps as nulls.
        if (Collection.class.isAssignableFrom(cls)) {
            List<Object> list = new ArrayList<>();
            for (Object element : map.values()) {
                list.add(toObject(element, arguments == null ? Object.class : arguments[0]));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(cls)) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.put(entry.getKey(), toObject(entry.getValue(), arguments == null ? Object.class : arguments[1]));
            }
            return result;
        }
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                set(bean, entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize " + cls.getName() + ": " + e);
        }
    }

    /** Property names match without regard to case; a key the class has no setter or field for is skipped. */
    private static void set(Object bean, String key, Object tree) throws ReflectiveOperationException {
        // Firebase logs a warning for such a skipped key; this stub skips it silently.
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterCount() == 1 && !Modifier.isStatic(method.getModifiers())
                    && method.getName().substring(3).toLowerCase(Locale.US).equals(key.toLowerCase(Locale.US))) {
                method.invoke(bean, toObject(tree, method.getGenericParameterTypes()[0]));
                return;
            }
        }
        for (Field field : bean.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(key)) {
                field.set(bean, toObject(tree, field.getGenericType()));
                return;
            }
        }
    }
}
