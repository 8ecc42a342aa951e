// Stand-in for the PhonePe PG intent SDK (not available here): only the members the app calls.
package com.phonepe.intent.sdk.api;

public class B2BPGRequest {
    final String data, checksum, url;

    B2BPGRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}
