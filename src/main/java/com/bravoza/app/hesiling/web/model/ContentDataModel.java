/*
 * Realm-persisted record of one piece of playable screen content, keyed by a String UUID and also
 * Serializable so it can be passed between components. Every public getter and setter goes through
 * a realmGet$/realmSet$ pair from the Realm proxy interface. On a plain unmanaged instance those
 * pairs just read and write the private fields, while a managed proxy subclass overrides them to
 * use the database. The constructor injects the Realm context before any accessor runs on such a
 * proxy. toString reads the same accessors, so it works on both kinds of instance.
 */
package com.bravoza.app.hesiling.web.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_bravoza_app_hesiling_web_model_ContentDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ContentDataModel extends RealmObject implements Serializable,
        com_bravoza_app_hesiling_web_model_ContentDataModelRealmProxyInterface {
    /**
     * Int fields default to 0 when never set, so an unset ID and a real 0 read the same.
     */
    private int machine_id;//屏幕ID
    private int content_id;//内容ID
    private int id;
    private int type;
    private int pid;
    private String actions;
    private int wait;//间隔时间
    private String zip_url;
    private int tag_id; // 标签ID
    /**
     * Timestamps are kept as raw text; nothing here parses or validates their format.
     */
    private String created_at;
    private String updated_at;
    /**
     * Primary key: Realm identifies stored rows by this value, so each stored record needs a
     * distinct UUID; it is a String and separate from the int id field.
     */
    @PrimaryKey
    private String UUID;
    private String name;
    private int content_type;
    private int play_time;
    /**
     * Also raw text, like the timestamps above; nothing in this class compares or parses it.
     */
    private String end_at;
    private String play_type;
    private String publish_method;
    private int play_status;
    private int is_del;
    private String tags;//标签
    private String img; //封面


    /**
     * Realm needs a public no-argument constructor to build instances; this is the only one, so
     * every field starts at its default.
     */
    public ContentDataModel() {
        // managed proxies need their Realm context before any accessor is used
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through the accessor pair instead of the field so that a managed proxy reads the stored
     * value; every getter and setter below follows this pattern.
     */
    public String getImg() {
        return realmGet$img();
    }

    public void setImg(String img) {
        realmSet$img(img);
    }

    /**
     * Builds the text from accessors rather than fields, so a managed object shows its stored
     * values; img is the only field left out. Unset Strings print as null, for example UUID='a1',
     * machine_id=3, actions='null'.
     */
    @Override
    public String toString() {
        return "ContentDataModel{" +
                "UUID='" + realmGet$UUID() + '\'' +
                ", machine_id=" + realmGet$machine_id() +
                ", content_id=" + realmGet$content_id() +
                ", id=" + realmGet$id() +
                ", type=" + realmGet$type() +
                ", pid=" + realmGet$pid() +
                ", actions='" + realmGet$actions() + '\'' +
                ", wait=" + realmGet$wait() +
                ", zip_url='" + realmGet$zip_url() + '\'' +
                ", tag_id=" + realmGet$tag_id() +
                ", created_at='" + realmGet$created_at() + '\'' +
                ", updated_at='" + realmGet$updated_at() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", content_type=" + realmGet$content_type() +
                ", play_time=" + realmGet$play_time() +
                ", end_at='" + realmGet$end_at() + '\'' +
                ", play_type='" + realmGet$play_type() + '\'' +
                ", publish_method='" + realmGet$publish_method() + '\'' +
                ", play_status=" + realmGet$play_status() +
                ", is_del=" + realmGet$is_del() +
                ", tags='" + realmGet$tags() + '\'' +
                '}';
    }

    /**
     * Returns the primary key; it is null on an unmanaged instance until a UUID is set.
     */
    public String getUUID() {
        return realmGet$UUID();
    }

    /**
     * Changes the key the row is identified by, so set it before the object is stored.
     */
    public void setUUID(String UUID) {
        realmSet$UUID(UUID);
    }

    public int getMachine_id() {
        return realmGet$machine_id();
    }

    public void setMachine_id(int machine_id) {
        realmSet$machine_id(machine_id);
    }

    public int getContent_id() {
        return realmGet$content_id();
    }

    public void setContent_id(int content_id) {
        realmSet$content_id(content_id);
    }

    /**
     * The record's own id, separate from both the UUID primary key and content_id.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getPid() {
        return realmGet$pid();
    }

    public void setPid(int pid) {
        realmSet$pid(pid);
    }

    public String getActions() {
        return realmGet$actions();
    }

    public void setActions(String actions) {
        realmSet$actions(actions);
    }

    /**
     * Whole-number interval; no unit conversion or range check happens here.
     */
    public int getWait() {
        return realmGet$wait();
    }

    public void setWait(int wait) {
        realmSet$wait(wait);
    }

    /**
     * Stored as given; this class neither downloads from the address nor checks it.
     */
    public String getZip_url() {
        return realmGet$zip_url();
    }

    public void setZip_url(String zip_url) {
        realmSet$zip_url(zip_url);
    }

    public int getTag_id() {
        return realmGet$tag_id();
    }

    public void setTag_id(int tag_id) {
        realmSet$tag_id(tag_id);
    }

    public String getCreated_at() {
        return realmGet$created_at();
    }

    public void setCreated_at(String created_at) {
        realmSet$created_at(created_at);
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getContent_type() {
        return realmGet$content_type();
    }

    public void setContent_type(int content_type) {
        realmSet$content_type(content_type);
    }

    public int getPlay_time() {
        return realmGet$play_time();
    }

    public void setPlay_time(int play_time) {
        realmSet$play_time(play_time);
    }

    public String getEnd_at() {
        return realmGet$end_at();
    }

    public void setEnd_at(String end_at) {
        realmSet$end_at(end_at);
    }

    public String getPlay_type() {
        return realmGet$play_type();
    }

    public void setPlay_type(String play_type) {
        realmSet$play_type(play_type);
    }

    public String getPublish_method() {
        return realmGet$publish_method();
    }

    public void setPublish_method(String publish_method) {
        realmSet$publish_method(publish_method);
    }

    /**
     * Whole-number status copied in and out unchanged; this class does not interpret its value.
     */
    public int getPlay_status() {
        return realmGet$play_status();
    }

    public void setPlay_status(int play_status) {
        realmSet$play_status(play_status);
    }

    /**
     * Stored as an int; nothing in this class acts on its value.
     */
    public int getIs_del() {
        return realmGet$is_del();
    }

    public void setIs_del(int is_del) {
        realmSet$is_del(is_del);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    /**
     * Unmanaged accessor implementations: each reads its private field directly. A managed proxy
     * subclass replaces them, which is why the public getters above must call these rather than
     * the fields.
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
    public int realmGet$content_id() {
        return content_id;
    }

    @Override
    public int realmGet$content_type() {
        return content_type;
    }

    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public String realmGet$end_at() {
        return end_at;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$img() {
        return img;
    }

    @Override
    public int realmGet$is_del() {
        return is_del;
    }

    @Override
    public int realmGet$machine_id() {
        return machine_id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$pid() {
        return pid;
    }

    @Override
    public int realmGet$play_status() {
        return play_status;
    }

    @Override
    public int realmGet$play_time() {
        return play_time;
    }

    @Override
    public String realmGet$play_type() {
        return play_type;
    }

    @Override
    public String realmGet$publish_method() {
        return publish_method;
    }

    @Override
    public int realmGet$tag_id() {
        return tag_id;
    }

    @Override
    public String realmGet$tags() {
        return tags;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public int realmGet$wait() {
        return wait;
    }

    @Override
    public String realmGet$zip_url() {
        return zip_url;
    }

    /**
     * Setter counterparts: each only assigns its field, with no validation, so null Strings and
     * any int value are accepted as given.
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
    public void realmSet$content_id(int content_id) {
        this.content_id = content_id;
    }

    @Override
    public void realmSet$content_type(int content_type) {
        this.content_type = content_type;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$end_at(String end_at) {
        this.end_at = end_at;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    /**
     * img has its accessor pair like every other field, even though toString does not print it.
     */
    @Override
    public void realmSet$img(String img) {
        this.img = img;
    }

    @Override
    public void realmSet$is_del(int is_del) {
        this.is_del = is_del;
    }

    @Override
    public void realmSet$machine_id(int machine_id) {
        this.machine_id = machine_id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$pid(int pid) {
        this.pid = pid;
    }

    @Override
    public void realmSet$play_status(int play_status) {
        this.play_status = play_status;
    }

    @Override
    public void realmSet$play_time(int play_time) {
        this.play_time = play_time;
    }

    @Override
    public void realmSet$play_type(String play_type) {
        this.play_type = play_type;
    }

    @Override
    public void realmSet$publish_method(String publish_method) {
        this.publish_method = publish_method;
    }

    @Override
    public void realmSet$tag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    @Override
    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public void realmSet$wait(int wait) {
        this.wait = wait;
    }

    /**
     * Last of the accessor pairs; the set of fields is what Realm stores, so adding or removing
     * one changes the stored schema and needs a matching getter and setter pair here and in the
     * public API.
     */
    @Override
    public void realmSet$zip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}
