/*
 * Callback taking a WebRequest; WebRequestHelper hands one to every request it sends.
 */
package com.obvavo.retrofitwrapper;

public interface WebServiceResponseListener {
    void onWebRequestResponse(WebRequest webRequest);
}
