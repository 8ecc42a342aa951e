// Stand-in for the PhonePe PG intent SDK (not available here): only the members the app calls.
package com.phonepe.intent.sdk.api;

public class PhonePeInitException extends Exception {
    public PhonePeInitException(String message) {
        super(message);
    }
}
