// Stand-in for the Cashfree PG SDK (not available here): only the members the app calls.
package com.cashfree.pg.core.api;

/** The stand-in draws no checkout screen, so the colours are accepted and not kept. */
public class CFTheme {
    public static class CFThemeBuilder {
        public CFThemeBuilder setNavigationBarBackgroundColor(String color) { return this; }

        public CFThemeBuilder setNavigationBarTextColor(String color) { return this; }

        public CFThemeBuilder setButtonBackgroundColor(String color) { return this; }

        public CFThemeBuilder setButtonTextColor(String color) { return this; }

        public CFThemeBuilder setPrimaryTextColor(String color) { return this; }

        public CFThemeBuilder setSecondaryTextColor(String color) { return this; }

        public CFTheme build() { return new CFTheme(); }
    }
}
