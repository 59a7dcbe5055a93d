/*
 * Adds a code and a device string, both empty by default, to VOBase's common fields.
 */
package com.bravoza.app.hesiling.model;

public class VOCodeRequest extends VOBase {

    private static final long serialVersionUID = 7487395640858907003L;

    public String code = "";
    public String device = "";

}
