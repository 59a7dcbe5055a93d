/*
 * Plain public-field holder for a server reply carrying a status code, message, version, machine
 * commands and a list of content items. Each content item may carry an action block. Field names
 * match the keys of the sample reply in the comments.
 */
package com.bravoza.app.hesiling.model;

import java.util.List;

/**
 * 盒子运行框架、播放更新
 */

public class NewVOCodeModel {

    /**
     * code : 200
     * msg :
     * version : 2
     * machine_info : {"cmd_screen":1,"cmd_reboot":0,"status":1}
     */


    public String msg;
    public int version;
    public int code;
    public MachineInfo machine_info;
    /**
     * Stays null if the reply has no item list.
     */
    public List<ListBean> lists;

    public static class MachineInfo {
        /**
         * cmd_screen : 1
         * cmd_reboot : 0
         * status : 1
         */

        public int cmd_screen;
        public int cmd_reboot;
        public int status;
    }

    /**
     * One content entry; its timestamps are kept as raw strings.
     */
    public static class ListBean {
        public int id;
        public String name;
        public int type;
        public int pid;
        public String play_type;
        public int content_type;
        public int wait;
        public int play_time;
        public int content_id;
        public int machine_id;
        public String created_at;
        public String end_at;
        public String updated_at;
        public int is_del;
        public int tag_id;
        public String zip_url;
        public String img;
        public int play_status;
        public String publish_method;
        public ActionsBean actions;


        /**
         * Timing block of an entry; its type is a string, unlike the numeric fields around it.
         */
        public static class ActionsBean {
            /**
             * type : 1
             * end_at :
             */

            public String type;
            public String end_at;
            public String start_at;

        }
    }
}
