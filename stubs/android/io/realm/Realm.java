/*
 * Serializes each model class's objects as one list in a file named after the class, under the
 * folder init sets; unlike Realm, no write here needs an open transaction.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Realm (its Android library is native code and is not served here): a small store
 * that keeps the objects of each model class, serialized, in one file per class under the app's
 * files folder. An object with the @PrimaryKey value of a stored one replaces it.
 */
public class Realm {

    private static File sDir;
    private static Realm sDefault;

    public static synchronized void init(Context context) {
        sDir = new File(context.getFilesDir(), "realm");
        sDir.mkdirs();
        sDefault = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (sDefault == null) {
            sDefault = new Realm();
        }
        return sDefault;
    }

    public synchronized <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        for (E object : objects) {
            List<RealmObject> stored = read(object.getClass());
            Object key = primaryKey(object);
            for (Iterator<RealmObject> it = stored.iterator(); it.hasNext(); ) {
                if (key != null && key.equals(primaryKey(it.next()))) {
                    it.remove();
                }
            }
            stored.add(object);
            write(object.getClass(), stored);
        }
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        new File(sDir, clazz.getName()).delete();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    synchronized <E> List<E> read(Class<?> clazz) {
        File file = new File(sDir, clazz.getName());
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<E>) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private void write(Class<?> clazz, List<RealmObject> objects) {
        File file = new File(sDir, clazz.getName());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(objects));
        } catch (Exception e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
