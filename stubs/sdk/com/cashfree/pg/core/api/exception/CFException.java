// Stand-in for the Cashfree PG SDK (not available here): only the members the app calls.
package com.cashfree.pg.core.api.exception;

public class CFException extends Exception {
    public CFException(String message) {
        super(message);
    }
}
