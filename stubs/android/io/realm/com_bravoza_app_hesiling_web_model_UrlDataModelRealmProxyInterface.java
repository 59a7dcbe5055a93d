/*
 * Declares one realmGet$/realmSet$ pair per stored field of UrlDataModel, every field a String.
 */
package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * UrlDataModel; the model implements it, and Realm's managed proxies would override it.
 */
public interface com_bravoza_app_hesiling_web_model_UrlDataModelRealmProxyInterface {
    String realmGet$UUID();
    String realmGet$actions();
    String realmGet$cmd_reboot();
    String realmGet$cmd_screen();
    String realmGet$code();
    String realmGet$content_id();
    String realmGet$content_id2();
    String realmGet$img();
    String realmGet$name();
    String realmGet$pid();
    String realmGet$play_time();
    String realmGet$status();
    String realmGet$tags();
    String realmGet$update_time();
    String realmGet$zip_url();
    void realmSet$UUID(String UUID);
    void realmSet$actions(String actions);
    void realmSet$cmd_reboot(String cmd_reboot);
    void realmSet$cmd_screen(String cmd_screen);
    void realmSet$code(String code);
    void realmSet$content_id(String content_id);
    void realmSet$content_id2(String content_id2);
    void realmSet$img(String img);
    void realmSet$name(String name);
    void realmSet$pid(String pid);
    void realmSet$play_time(String play_time);
    void realmSet$status(String status);
    void realmSet$tags(String tags);
    void realmSet$update_time(String update_time);
    void realmSet$zip_url(String zip_url);
}
