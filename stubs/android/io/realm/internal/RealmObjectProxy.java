package io.realm.internal;

/**
 * Stand-in for Realm's managed-object proxy interface (Realm's Android library is not served
 * here). The stand-in Realm keeps plain objects, so nothing implements it.
 */
public interface RealmObjectProxy {

    /**
     * Realm's interface also declares realmGet$proxyState, but this stub has only this method.
     */
    void realm$injectObjectContext();
}
