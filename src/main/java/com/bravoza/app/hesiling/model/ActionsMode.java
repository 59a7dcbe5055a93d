/*
 * Timing rule for one playlist entry. The server fields map straight onto public strings.
 */
package com.bravoza.app.hesiling.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表一项的定时规则：type 1 只有结束时间；type 2 按天（day_time_*）或按星期（week_time*）
 */
public class ActionsMode {
    /**
     * Defaults are empty strings and an empty list, so unset fields are never null.
     */
    public String type = "";
    public String end_at = "";
    public String start_at = "";
    public String timing_type = "";
    public String day_time_start = "";
    public String day_time_end = "";
    public List<String> week_time = new ArrayList<>();
    public String week_time_start = "";
    public String week_time_end = "";
}
