/*
 * Part of the Cloud Firestore stand-in (not served here): maps the app's objects to stored values
 * and back. An object goes in as the map of its bean properties (public getX() or isX() gives
 * property x), nested objects and lists of them as maps and lists, whole numbers as Long and
 * fractions as Double. toObject builds an object through its public no-arg constructor and
 * setters, converting each stored value to the setter's type (lists to their element type).
 * Stored fields without a setter are skipped.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {

    private DocumentMapper() {
    }

    /** The value Firestore stores for a Java value. */
    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        // Any other Number, such as Short or BigDecimal, is cut to a long here, while Firestore
        // rejects numbers that are not int, long, float or double.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys that are not strings are turned into strings here, while Firestore rejects
                // a map with non-string keys.
                map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toValue(element));
            }
            return list;
        }
        // Arrays are stored as lists here, while Firestore refuses to serialize arrays and asks
        // for Lists.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toValue(Array.get(value, i)));
            }
            return list;
        }
        // Only public getters are read here; Firestore also reads public fields and honours
        // @Exclude and @PropertyName, which this stub ignores.
        Map<String, Object> properties = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String property = getterProperty(method);
            if (property != null) {
                properties.put(property, toValue(invoke(method, value)));
            }
        }
        return properties;
    }

    /** The object of the class that the stored fields describe. */
    static <T> T toObject(Map<String, Object> fields, Class<T> valueType) {
        T object;
        try {
            // Only a public constructor is found here, while Firestore also uses a non-public
            // no-argument constructor.
            object = valueType.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + valueType.getName()
                    + " does not define a public no-argument constructor", e);
        }
        for (Method method : valueType.getMethods()) {
            String name = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || !name.startsWith("set") || name.length() == 3
                    || method.getParameterTypes().length != 1) {
                continue;
            }
            String property = decapitalize(name.substring(3));
            // Stored fields with no matching setter are dropped silently here, while Firestore
            // logs a warning or, with @ThrowOnExtraProperties, throws.
            if (fields.containsKey(property)) {
                Object value = convert(fields.get(property), method.getGenericParameterTypes()[0]);
                if (value != null || !method.getParameterTypes()[0].isPrimitive()) {
                    invoke(method, object, value);
                }
            }
        }
        return object;
    }

    /** A deep copy of stored fields, so that no reader changes the store. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> fields) {
        return (Map<String, Object>) copyValue(fields);
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copyValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return null;
        }
        if (raw == Object.class) {
            return copyValue(value);
        }
        if ((raw == String.class && value instanceof String)
                || ((raw == boolean.class || raw == Boolean.class) && value instanceof Boolean)) {
            return value;
        }
        if ((raw.isPrimitive() || Number.class.isAssignableFrom(raw)) && value instanceof Number) {
            Number number = (Number) value;
            // intValue wraps a long outside 32 bits here, while Firestore throws for a numeric
            // value out of the 32-bit integer range.
            if (raw == int.class || raw == Integer.class) {
                return number.intValue();
            }
            if (raw == long.class || raw == Long.class) {
                return number.longValue();
            }
            if (raw == double.class || raw == Double.class) {
                return number.doubleValue();
            }
            if (raw == float.class || raw == Float.class) {
                return number.floatValue();
            }
            if (raw == short.class || raw == Short.class) {
                return number.shortValue();
            }
        }
        if (raw.isEnum() && value instanceof String) {
            return Enum.valueOf((Class<Enum>) raw, (String) value);
        }
        if (raw.isAssignableFrom(ArrayList.class) && value instanceof List) {
            Type elementType = typeArgument(type, 0);
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(convert(element, elementType));
            }
            return list;
        }
        if (raw.isAssignableFrom(HashMap.class) && value instanceof Map) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), convert(entry.getValue(), valueType));
            }
            return map;
        }
        if (value instanceof Map && !raw.isPrimitive() && raw != String.class && raw != Boolean.class
                && !Number.class.isAssignableFrom(raw)) {
            return toObject((Map<String, Object>) value, raw);
        }
        throw new RuntimeException("Could not deserialize object. Can't convert value of type "
                + value.getClass().getName() + " to type " + raw.getName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[index];
        }
        return Object.class;
    }

    /** The property a public getter reads (getX or boolean isX gives x), or null for other methods. */
    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && type != void.class) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2 && (type == boolean.class || type == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    /**
     * Only the first letter is lowered, so getURL gives "uRL" here, while Firestore lowers every
     * leading capital and gives "url".
     */
    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
