/*
 * Error body adding a code and a request id, both "0" by default.
 */
package com.bravoza.app.hesiling.model;

public class VOError extends VOBase {

    private static final long serialVersionUID = -1333428998050441862L;

    public String code = "0";
    public String req_id = "0";


}
