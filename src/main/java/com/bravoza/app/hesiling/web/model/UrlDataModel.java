/*
 * Realm-persisted, Serializable record of one device playback update, with every field held as a
 * String, including the ids and the play time. Public getters and setters route through
 * realmGet$/realmSet$ accessor pairs. These read plain fields on an unmanaged instance, and a
 * managed proxy subclass overrides them. Fields are declared in two groups around the
 * constructors, and the nine-argument constructor fills only some of them, leaving the rest,
 * including the UUID primary key, null.
 */
package com.bravoza.app.hesiling.web.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_bravoza_app_hesiling_web_model_UrlDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class UrlDataModel extends RealmObject implements Serializable,
        com_bravoza_app_hesiling_web_model_UrlDataModelRealmProxyInterface {

    /**
     * The nine-argument constructor fills all four fields of this group.
     */
    private String name;
    private String img;
    private String tags;
    private String zip_url;

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getImg() {
        return realmGet$img();
    }

    public void setImg(String img) {
        realmSet$img(img);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    public String getZip_url() {
        return realmGet$zip_url();
    }

    public void setZip_url(String zip_url) {
        realmSet$zip_url(zip_url);
    }

    /**
     * No-argument form that Realm uses to build instances; every field starts null.
     */
    public UrlDataModel(){
        // managed proxies need their Realm context before any accessor is used
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets nine fields through the raw accessors. The order of assignment differs from the order
     * of parameters (pid before play_time) with no effect, since each call writes a separate
     * field. UUID, code, status, cmd_reboot, cmd_screen and content_id2 stay null, so callers set
     * the key afterwards if they need one.
     */
    public UrlDataModel(String update_time, String content_id, String actions, String play_time, String zip_url, String tags, String pid,String name,String img) {
        // Injects the Realm context first, as in the no-argument constructor, since the setters
        // that follow go through proxy accessors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$update_time(update_time);
        realmSet$content_id(content_id);
        realmSet$actions(actions);
        realmSet$pid(pid);
        realmSet$play_time(play_time);
        realmSet$zip_url(zip_url);
        realmSet$tags(tags);
        realmSet$name(name);
        realmSet$img(img);
    }

    /**
     * Primary key, declared after the constructors but part of the same object; each stored record
     * needs a distinct value, and the nine-argument constructor does not supply it.
     */
    @PrimaryKey
    private String UUID;
    private String code;
    private String status;
    //触摸屏更新列表时间
    private String update_time;
    /**
     * Held as text even though it names an id, so the caller must parse it before any numeric
     * comparison.
     */
    private String content_id;
    private String actions;
    /**
     * cmd_reboot and cmd_screen are only carried as text; this class never acts on them.
     */
    private String cmd_reboot;
    private String cmd_screen;
    private String pid;
    /**
     * A second content id kept alongside content_id; nothing in this class links the two.
     */
    private String content_id2;
    /**
     * Text as well, so a value such as 30 arrives as the string 30 and is never range-checked
     * here.
     */
    private String play_time;

    public String getUUID() {
        return realmGet$UUID();
    }

    public void setUUID(String UUID) {
        realmSet$UUID(UUID);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getContent_id() {
        return realmGet$content_id();
    }

    public void setContent_id(String content_id) {
        realmSet$content_id(content_id);
    }

    public String getUpdate_time() {
        return realmGet$update_time();
    }

    public void setUpdate_time(String update_time) {
        realmSet$update_time(update_time);
    }

    public String getActions() {
        return realmGet$actions();
    }

    public void setActions(String actions) {
        realmSet$actions(actions);
    }

    public String getCmd_reboot() {
        return realmGet$cmd_reboot();
    }

    public void setCmd_reboot(String cmd_reboot) {
        realmSet$cmd_reboot(cmd_reboot);
    }

    public String getCmd_screen() {
        return realmGet$cmd_screen();
    }

    public void setCmd_screen(String cmd_screen) {
        realmSet$cmd_screen(cmd_screen);
    }

    public String getPid() {
        return realmGet$pid();
    }

    public void setPid(String pid) {
        realmSet$pid(pid);
    }

    public String getContent_id2() {
        return realmGet$content_id2();
    }

    public void setContent_id2(String content_id2) {
        realmSet$content_id2(content_id2);
    }

    public String getPlay_time() {
        return realmGet$play_time();
    }

    public void setPlay_time(String play_time) {
        realmSet$play_time(play_time);
    }

    /**
     * Reads through the accessors so that a managed object shows its stored values; every field
     * except name is printed, and unset ones appear as 'null'.
     */
    @Override
    public String toString() {
        return "UrlDataModel{" +
                "UUID='" + realmGet$UUID() + '\'' +
                ", code='" + realmGet$code() + '\'' +
                ", status='" + realmGet$status() + '\'' +
                ", update_time='" + realmGet$update_time() + '\'' +
                ", content_id='" + realmGet$content_id() + '\'' +
                ", actions='" + realmGet$actions() + '\'' +
                ", cmd_reboot='" + realmGet$cmd_reboot() + '\'' +
                ", cmd_screen='" + realmGet$cmd_screen() + '\'' +
                ", pid='" + realmGet$pid() + '\'' +
                ", content_id2='" + realmGet$content_id2() + '\'' +
                ", play_time='" + realmGet$play_time() + '\'' +
                ", zip_url='" + realmGet$zip_url() + '\'' +
                ", img='" + realmGet$img() + '\'' +
                ", tags='" + realmGet$tags() + '\'' +
                '}';
    }

    /**
     * Unmanaged accessor implementations that read the private fields directly; a managed proxy
     * subclass replaces them, so the public getters must go through these.
     */
    @Override
    public String realmGet$UUID() {
        return UUID;
    }

    @Override
    public String realmGet$actions() {
        return actions;
    }

    @Override
    public String realmGet$cmd_reboot() {
        return cmd_reboot;
    }

    @Override
    public String realmGet$cmd_screen() {
        return cmd_screen;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$content_id() {
        return content_id;
    }

    @Override
    public String realmGet$content_id2() {
        return content_id2;
    }

    @Override
    public String realmGet$img() {
        return img;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$pid() {
        return pid;
    }

    @Override
    public String realmGet$play_time() {
        return play_time;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$tags() {
        return tags;
    }

    @Override
    public String realmGet$update_time() {
        return update_time;
    }

    @Override
    public String realmGet$zip_url() {
        return zip_url;
    }

    /**
     * Setter counterparts that only assign, with no null or format check; both the constructor and
     * the public setters end up here.
     */
    @Override
    public void realmSet$UUID(String UUID) {
        this.UUID = UUID;
    }

    @Override
    public void realmSet$actions(String actions) {
        this.actions = actions;
    }

    @Override
    public void realmSet$cmd_reboot(String cmd_reboot) {
        this.cmd_reboot = cmd_reboot;
    }

    @Override
    public void realmSet$cmd_screen(String cmd_screen) {
        this.cmd_screen = cmd_screen;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$content_id(String content_id) {
        this.content_id = content_id;
    }

    @Override
    public void realmSet$content_id2(String content_id2) {
        this.content_id2 = content_id2;
    }

    @Override
    public void realmSet$img(String img) {
        this.img = img;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$pid(String pid) {
        this.pid = pid;
    }

    @Override
    public void realmSet$play_time(String play_time) {
        this.play_time = play_time;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$update_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Last pair; the set of fields, including this one, is what Realm stores, so changing it
     * changes the schema.
     */
    @Override
    public void realmSet$zip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}
