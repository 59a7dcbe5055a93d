/*
 * Playback page body with the same fields as VODevice, plus a raw actions string and a play time
 * defaulting to "10". It also has one object per action kind, for type 1, daily and weekly.
 */
package com.bravoza.app.hesiling.model;

/**
 * 盒子运行框架、播放更新
 */

public class VOPage extends VOBase {


    private static final long serialVersionUID = 5477521091989615533L;

    public String code = "";
    public String content_id = "";
    public String update_time = "";
    public String cmd_reboot = "0";
    public String cmd_screen = "1";
    public String actions;
    public String play_time = "10";

    /**
     * The three action objects start null until set.
     */
    public VOAction_Type1 action_type1;
    public VOAction_Type2_Day action_type2_day;
    public VOAction_Type2_Week action_type2_week;


}
