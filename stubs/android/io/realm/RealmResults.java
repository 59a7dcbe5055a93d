package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's query results: a plain list of the objects read from the store.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
