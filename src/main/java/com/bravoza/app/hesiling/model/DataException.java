/*
 * Carries a failed data request's message together with either an enum error kind or a numeric
 * error code, depending on the constructor used; the other field stays null or 0.
 */
package com.bravoza.app.hesiling.model;

public class DataException extends Exception {
    String errorMessage;
    DataErrCode errorCode;
    int error_Code;

    private static final long serialVersionUID = -1497062158637271005L;

    public DataException(DataErrCode errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public DataException(int Err_Code, String errorMessage) {
        super(errorMessage);
        this.error_Code = Err_Code;
    }

    /**
     * Kinds of data failure that the first constructor accepts.
     */
    public enum DataErrCode {
        No_data,
        Signature_verification_failed,
        Access_token_creation_failed,
        You_cannot_access_this_data,
        This_user_does_not_exist,
        Exception_error,
        Error_request_parameter
    }

}
