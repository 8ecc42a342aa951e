// Stand-in for the PhonePe PG intent SDK (not available here): only the members the app calls.
package com.phonepe.intent.sdk.api.models;

public enum PhonePeEnvironment { RELEASE }
