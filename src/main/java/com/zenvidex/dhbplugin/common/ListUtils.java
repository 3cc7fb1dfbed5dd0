/*
 * Deep-copies a list by serializing an ArrayList of its elements into memory and reading it back,
 * so nested objects are duplicated, not shared. Any failure, such as a non-serializable nested
 * field or a null source, becomes an IllegalStateException that wraps the cause.
 */
package com.zenvidex.dhbplugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils {

    /** A deep copy of a list of serializable elements, so changing the copy leaves the source alone. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> copyOf(List<T> source) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the stream here flushes its buffer before toByteArray is read; reading any
            // earlier could see a truncated stream.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new ArrayList<>(source));
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (List<T>) in.readObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
