// Stands in for the Firebase client's mapping between Java objects and stored data
// (com.google.firebase.database.core.utilities.encoding.CustomClassMapper): lists are stored as
// children "0", "1", ...; maps as children; other objects by their public getters (getX / isX as
// property "x"); whole numbers as Long. Read back, objects are made with their public no-argument
// constructor and filled through their setters.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    private ValueMapper() {
    }

    /** A Java value as a tree node (see LocalServer); null, empty lists, maps and objects give null. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        TreeMap<String, Object> children = new TreeMap<>(LocalServer.KEY_ORDER);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(children, String.valueOf(i), list.get(i));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become strings through String.valueOf; Firebase's mapper throws on maps
                // with non-string keys.
                putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Only public getters are read; Firebase's mapper also reads public fields and honours
            // @Exclude and @PropertyName.
            for (Method getter : value.getClass().getMethods()) {
                String property = propertyName(getter, "get", "is");
                if (property != null && getter.getParameterTypes().length == 0 && getter.getReturnType() != void.class
                        && !getter.getName().equals("getClass")) {
                    putChild(children, property, invoke(getter, value));
                }
            }
        }
        // An object with no non-null properties is stored as null here, whereas Firebase's mapper
        // throws when a class has no properties at all.
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object node = toNode(value);
        if (node != null) children.put(key, node);
    }

    /** A node as plain Java: leaves as they are, children "0".."n" as an ArrayList (gaps null), other children as a HashMap. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> children = LocalServer.children(node);
        int maxIndex = -1;
        for (String key : children.keySet()) {
            Integer index = LocalServer.intKey(key);
            if (index == null || index < 0) {
                maxIndex = Integer.MAX_VALUE;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        // Firebase's rule: a list when every key is an index and over half the slots are filled.
        if (maxIndex < 2 * children.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(maxIndex + 1, null));
            for (Map.Entry<String, Object> child : children.entrySet()) {
                list.set(Integer.parseInt(child.getKey()), toPlain(child.getValue()));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> child : children.entrySet()) {
            map.put(child.getKey(), toPlain(child.getValue()));
        }
        return map;
    }

    /** A plain value (see toPlain) as the given type; a type that does not fit the data throws. */
    static Object toType(Object value, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // String and Boolean targets take the value with no type check, so a mismatch surfaces
        // later as a cast or argument error; Firebase's mapper throws a DatabaseException instead.
        if (value == null || raw == Object.class || raw == String.class || raw == Boolean.class || raw == boolean.class) {
            return value;
        }
        // Firebase's mapper throws for numbers outside the 32-bit range; intValue wraps them
        // silently, so 4294967297 becomes 1.
        if (raw == Integer.class || raw == int.class) return ((Number) value).intValue();
        if (raw == Long.class || raw == long.class) return ((Number) value).longValue();
        if (raw == Double.class || raw == double.class) return ((Number) value).doubleValue();
        if (raw.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toType(item, typeArgument(type, 0)));
            }
            return list;
        }
        Map<?, ?> data = (Map<?, ?>) value;
        if (raw.isAssignableFrom(HashMap.class)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                map.put((String) entry.getKey(), toType(entry.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        try {
            Object bean = raw.getConstructor().newInstance();
            // Only setters are filled; Firebase's mapper also fills public fields and logs a
            // warning for stored properties with no target.
            for (Method setter : raw.getMethods()) {
                String property = propertyName(setter, "set");
                if (property != null && setter.getParameterTypes().length == 1 && data.containsKey(property)) {
                    setter.invoke(bean, toType(data.get(property), setter.getGenericParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't make " + raw.getName() + " from the stored data", e);
        }
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /** "getSession_id" / "isIs_full" / "setP_list" give "session_id" / "is_full" / "p_list" (leading capitals lowered, as Firebase does). */
    private static String propertyName(Method method, String... prefixes) {
        if (Modifier.isStatic(method.getModifiers())) return null;
        for (String prefix : prefixes) {
            String name = method.getName();
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                char[] chars = name.substring(prefix.length()).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
                return new String(chars);
            }
        }
        return null;
    }

    private static Object invoke(Method getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't read " + getter.getName() + " of " + target.getClass().getName(), e);
        }
    }
}
