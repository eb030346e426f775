/*
 * Immutable pair of display name and store package, built by AppListLoader from each JSON entry
 * and shown by AllAppsAdapter.
 */
package com.oblera.prankfaceconversations.exit;

/**
 * One promoted app: its name and package.
 */
public class AppData {

    private final String name;
    private final String packageName;

    public AppData(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
