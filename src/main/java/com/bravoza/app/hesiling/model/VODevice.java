/*
 * Device status body with a code, content id and update time, plus reboot and screen command flags
 * as strings defaulting to "0" and "1".
 */
package com.bravoza.app.hesiling.model;

public class VODevice extends VOBase {

    private static final long serialVersionUID = 5477521091989615544L;

    public String code = "";
    public String content_id = "";
    public String update_time = "";
    public String cmd_reboot = "0";
    public String cmd_screen = "1";

}
