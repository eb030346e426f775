package com.oblera.prankfaceconversations.exit.services;

import com.oblera.prankfaceconversations.exit.AppData;

import java.util.ArrayList;

/**
 * The promoted-apps lists that AppListLoader fills. All four stay empty until it has.
 */
public class Common {

    public static ArrayList<AppData> allAppsArrayList = new ArrayList<>();
    public static ArrayList<AppData> withBannersArrayList = new ArrayList<>();
    public static ArrayList<AppData> commonAllAppsArrayList = new ArrayList<>();
    public static ArrayList<AppData> withoutBannersArrayList = new ArrayList<>();
}
