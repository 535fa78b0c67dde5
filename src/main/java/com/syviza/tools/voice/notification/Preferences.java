/*
 * Typed getters and setters over one private SharedPreferences file. The constructor opens the
 * file and creates one editor that every setter reuses; each setter commits synchronously, so the
 * value is stored when it returns. Unset keys fall back to defaults: false for switches, an empty
 * string for the phrases, 9 for speech rate and pitch, "en" for language, 0 for the tone number
 * and -1 for most colour and frame values. Several accessor names differ from their key strings,
 * and the key, not the method name, decides which stored value a pair shares.
 */
package com.syviza.tools.voice.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    /**
     * Every instance opens this file name, so values stored under any other name are not visible
     * here.
     */
    private String PREFMANAGER_NAME = "Edge_Light_notification";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PREF_MODE = Context.MODE_PRIVATE;
    private String colorDefault = "colorDefault";
    private String topleft = "topleft";
    private String topright = "topright";
    private String bottomleft = "bottomleft";
    private String bottomright = "bottomright";
    private String speed = "speed";
    private String pitch = "pitch";
    private String serviceoff = "serviceoff";
    private String beforetxt = "beforetxt";
    private String Aftertxt = "Aftertxt";
    private String StopService = "StopService";
    private String historyStop = "historyStop";
    private String language = "language";
    public String frametint = "frametint";
    public String tonenumber = "tonenumber";
    public String markall = "markall";
    public String frameposition = "frameposition";
    public String framebg = "framebg";

    public Preferences(Context context) {
        pref = context.getSharedPreferences(PREFMANAGER_NAME, PREF_MODE);
        editor = pref.edit();
    }

    /**
     * Uses the markall key, as getmarkall and setmarkall do, so these two pairs read and write one
     * value.
     */
    public int getservicecompleteoff() {
        return pref.getInt(markall, 0);
    }

    public void setservicecompleteoff(int result) {
        editor.putInt(markall, result);
        editor.commit();
    }

    public int getmarkall() {
        return pref.getInt(markall, 0);
    }

    public void setmarkall(int result) {
        editor.putInt(markall, result);
        editor.commit();
    }

    public boolean getStop() {
        return pref.getBoolean(StopService, false);
    }

    public void setStop(boolean result) {
        editor.putBoolean(StopService, result);
        editor.commit();
    }

    /**
     * NotificationListener saves history only when this returns true; it reads false when unset.
     */
    public boolean gethistoryStop() {
        return pref.getBoolean(historyStop, false);
    }

    public void sethistoryStop(boolean result) {
        editor.putBoolean(historyStop, result);
        editor.commit();
    }

    public int gettonenumber() {
        return pref.getInt(tonenumber, 0);
    }

    public void settonenumber(int result) {
        editor.putInt(tonenumber, result);
        editor.commit();
    }

    public int getframetintcolor() {
        return pref.getInt(frametint, -1);
    }

    public void setframetintcolor(int result) {
        editor.putInt(frametint, result);
        editor.commit();
    }

    /**
     * Stored under the framebg key, with -1 when unset.
     */
    public int getduration() {
        return pref.getInt(framebg, -1);
    }

    public void setduration(int result) {
        editor.putInt(framebg, result);
        editor.commit();
    }

    /**
     * Stored under the frameposition key with a default of 1; it is separate from getspeedtxt,
     * which holds the speech rate.
     */
    public int getspeed() {
        return pref.getInt(frameposition, 1);
    }

    public void setspeed(int result) {
        editor.putInt(frameposition, result);
        editor.commit();
    }

    /**
     * Stored under the colorDefault key, with -1 when unset.
     */
    public int getthickness() {
        return pref.getInt(colorDefault, -1);
    }

    public void setthickness(int result) {
        editor.putInt(colorDefault, result);
        editor.commit();
    }

    /**
     * Each corner value reads -1 when unset.
     */
    public int gettCtopleft() {
        return pref.getInt(topleft, -1);
    }

    public void setCtopleft(int result) {
        editor.putInt(topleft, result);
        editor.commit();
    }

    public int gettCtopright() {
        return pref.getInt(topright, -1);
    }

    public void setCtopright(int result) {
        editor.putInt(topright, result);
        editor.commit();
    }

    public int gettCbottomleft() {
        return pref.getInt(bottomleft, -1);
    }

    public void setCbottomleft(int result) {
        editor.putInt(bottomleft, result);
        editor.commit();
    }

    public int gettCbottomright() {
        return pref.getInt(bottomright, -1);
    }

    public void setCbottomright(int result) {
        editor.putInt(bottomright, result);
        editor.commit();
    }

    /**
     * False when unset, so NotificationListener handles nothing until this has been set to true.
     */
    public boolean getServiceOnOff() {
        return pref.getBoolean(serviceoff, false);
    }

    public void setServiceOnOff(boolean result) {
        editor.putBoolean(serviceoff, result);
        editor.commit();
    }

    /**
     * Empty by default; NotificationListener adds the phrase and its separating space only when it
     * is non-empty.
     */
    public String getBeforetxt() {
        return pref.getString(beforetxt, "");
    }

    public void setBeforetxt(String result) {
        editor.putString(beforetxt, result);
        editor.commit();
    }

    public String getAftertxt() {
        return pref.getString(Aftertxt, "");
    }

    public void setAftertxt(String result) {
        editor.putString(Aftertxt, result);
        editor.commit();
    }

    /**
     * Kept in tenths; NotificationListener divides by 10, so the default 9 gives a rate of 0.9.
     */
    public int getspeedtxt() {
        return pref.getInt(speed, 9);
    }

    public void setspeedtxt(int result) {
        editor.putInt(speed, result);
        editor.commit();
    }

    /**
     * Uses the same tenths scale as the speech rate.
     */
    public int getpitchtxt() {
        return pref.getInt(pitch, 9);
    }

    public void setpitchtxt(int result) {
        editor.putInt(pitch, result);
        editor.commit();
    }

    /**
     * The locale code notifications are announced in.
     */
    public String getLanguage() {
        // Read by NotificationListener as a Locale code each time an engine initialises.
        return pref.getString(language, "en");
    }

    public void setLanguage(String result) {
        editor.putString(language, result);
        editor.commit();
    }


}
