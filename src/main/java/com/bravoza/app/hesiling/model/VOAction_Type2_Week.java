/*
 * Action payload of type "2" with timing fixed to "week", a list of week entries, and a start and
 * end time; week_time starts null.
 */
package com.bravoza.app.hesiling.model;

public class VOAction_Type2_Week {

    public String type = "2";
    public String timing_type = "week";
    public String[] week_time;
    public String week_time_start = "";
    public String week_time_end = "";

}
