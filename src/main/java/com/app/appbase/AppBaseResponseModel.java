/*
 * Holds the error flag and message shared by responses; getMessage returns empty text rather than
 * null.
 */
package com.app.appbase;

public class AppBaseResponseModel extends AppBaseModel {
    boolean error;
    String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return getValidString(message);
    }
}
