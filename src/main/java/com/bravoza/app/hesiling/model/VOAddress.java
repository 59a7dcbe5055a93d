/*
 * Body that adds an IP and an address to VOBase's common fields; the address has a preset default.
 */
package com.bravoza.app.hesiling.model;

public class VOAddress extends VOBase {

    public String ip = "";
    public String address = "扬州";

}
