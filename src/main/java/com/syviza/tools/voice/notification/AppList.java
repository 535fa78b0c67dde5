/*
 * Plain holder for one installed app: the constructor stores a display label, an icon drawable and
 * a package-name string, and the three getters return them unchanged because no setter exists.
 */
package com.syviza.tools.voice.notification;

import android.graphics.drawable.Drawable;

/**
 * One installed app: its label, icon and package name.
 */
public class AppList {
    private String name;
    private Drawable icon;
    private String packages;

    public AppList(String name, Drawable icon, String packages) {
        this.name = name;
        this.icon = icon;
        this.packages = packages;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackages() {
        return packages;
    }
}
