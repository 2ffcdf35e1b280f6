package com.alvavo.tapmc.request;

import java.lang.reflect.Field;

/**
 * Base of the query and row classes: reads and writes a field by its name. It declares no fields,
 * because WSUrlHelper and Gson would send them along.
 */
public class RequestClass {

    // Reads the field of that name, private ones and those of superclasses too; "" when missing or null
    public String getP(String name) {
        try {
            Object value = findField(name).get(this);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // Writes the field of that name; an unknown name is ignored
    public void setP(String name, String value) {
        try {
            findField(name).set(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
