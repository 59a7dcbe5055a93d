/*
 * Action payload of type "2" for daily timing, with a start and end time of day, all strings.
 */
package com.bravoza.app.hesiling.model;

public class VOAction_Type2_Day {

    public String type = "2";
    public String timing_type = ""; //day week
    public String day_time_start = "";
    public String day_time_end = "";

}
