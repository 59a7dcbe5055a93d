/*
 * Action payload of type "1" holding an end time, which is empty by default.
 */
package com.bravoza.app.hesiling.model;

public class VOAction_Type1  {

    public String type = "1";
    public String end_at = "";

}
