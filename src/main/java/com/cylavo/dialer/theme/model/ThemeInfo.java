/*
 * Holds one catalogue theme's display name, package name and icon URL. Each setter returns the
 * same instance, so a theme is built in one chained expression.
 */
package com.cylavo.dialer.theme.model;

/**
 * One theme of the catalogue.
 */
public final class ThemeInfo {

    private String name;
    /**
     * The package that identifies the theme; ThemeProvider looks themes up by this value.
     */
    private String packageName;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public ThemeInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public ThemeInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ThemeInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }
}
