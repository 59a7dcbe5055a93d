package io.realm;

/**
 * Stand-in for Realm's base class of stored models (Realm's Android library is not served here).
 */
public abstract class RealmObject {
}
