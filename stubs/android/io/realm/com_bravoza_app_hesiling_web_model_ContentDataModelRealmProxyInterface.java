/*
 * Declares one realmGet$/realmSet$ pair per stored field of the content model, each typed int or
 * String.
 */
package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * ContentDataModel; the model implements it, and Realm's managed proxies would override it.
 */
public interface com_bravoza_app_hesiling_web_model_ContentDataModelRealmProxyInterface {
    String realmGet$UUID();
    String realmGet$actions();
    int realmGet$content_id();
    int realmGet$content_type();
    String realmGet$created_at();
    String realmGet$end_at();
    int realmGet$id();
    String realmGet$img();
    int realmGet$is_del();
    int realmGet$machine_id();
    String realmGet$name();
    int realmGet$pid();
    int realmGet$play_status();
    int realmGet$play_time();
    String realmGet$play_type();
    String realmGet$publish_method();
    int realmGet$tag_id();
    String realmGet$tags();
    int realmGet$type();
    String realmGet$updated_at();
    int realmGet$wait();
    String realmGet$zip_url();
    void realmSet$UUID(String UUID);
    void realmSet$actions(String actions);
    void realmSet$content_id(int content_id);
    void realmSet$content_type(int content_type);
    void realmSet$created_at(String created_at);
    void realmSet$end_at(String end_at);
    void realmSet$id(int id);
    void realmSet$img(String img);
    void realmSet$is_del(int is_del);
    void realmSet$machine_id(int machine_id);
    void realmSet$name(String name);
    void realmSet$pid(int pid);
    void realmSet$play_status(int play_status);
    void realmSet$play_time(int play_time);
    void realmSet$play_type(String play_type);
    void realmSet$publish_method(String publish_method);
    void realmSet$tag_id(int tag_id);
    void realmSet$tags(String tags);
    void realmSet$type(int type);
    void realmSet$updated_at(String updated_at);
    void realmSet$wait(int wait);
    void realmSet$zip_url(String zip_url);
}
