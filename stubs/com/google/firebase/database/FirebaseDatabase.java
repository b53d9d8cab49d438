// Stand-in for Firebase Realtime Database's FirebaseDatabase: the whole database is one in-process tree of
// maps and plain values (String, Boolean, Long, Double) that lives as long as the process; there is no server.
// Value listeners get the current value, then the new one after each change that alters what they show,
// on the main looper as the real client delivers them. It starts holding the vendor's subscription prices
// at /valoresAssinatura, from valoresAssinatura.properties beside it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** The tree; a map in it is replaced on a change, never altered, so a snapshot keeps its value. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.set(new String[] {"valoresAssinatura"}, vendorPrices());
        }
        return instance;
    }

    /** The vendor's subscription prices, which the server holds and the app only reads. */
    private static Object vendorPrices() {
        Properties prices = new Properties();
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("valoresAssinatura.properties")) {
            prices.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Object> node = new HashMap<>();
        for (String key : prices.stringPropertyNames()) {
            node.put(key, Long.valueOf(prices.getProperty(key)));
        }
        return ValueMapper.toTree(node);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** The data lives in the process only, so there is nothing to switch on. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    synchronized Object get(String[] path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    synchronized void set(String[] path, Object value) {
        root = with(root, path, 0, value);
        for (Registration registration : registrations) {
            registration.deliverIfChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(ValueMapper.KEY_ORDER);
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        Object child = with(map.get(path[i]), path, i + 1, value);
        if (child == null) {
            map.remove(path[i]);
        } else {
            map.put(path[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener);
        if (!once) {
            registrations.add(registration);
        }
        registration.deliverIfChanged();
    }

    synchronized void unlisten(String[] path, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && java.util.Arrays.equals(registration.query.path, path)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        boolean active = true;
        boolean delivered;
        Object shown;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliverIfChanged() {
            Object value = query.value();
            if (delivered && Objects.equals(value, shown)) {
                return;
            }
            delivered = true;
            shown = value;
            DataSnapshot snapshot = new DataSnapshot(query.getRef(), value);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
