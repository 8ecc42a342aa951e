/*
 * Empty base type for request bodies; it declares no fields or methods.
 */
package com.app.appbase;

public class AppBaseRequestModel {
}
