package io.realm;

/**
 * Stand-in for Realm's query on one model class: findAll gives every stored object of it.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * The results are a snapshot taken now, while Realm's results update live.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        results.addAll(realm.read(clazz));
        return results;
    }
}
