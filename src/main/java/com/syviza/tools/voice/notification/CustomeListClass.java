package com.syviza.tools.voice.notification;

/**
 * One per-package switch row; every field defaults to an empty string.
 */
public class CustomeListClass {
	public String row_id = "";
	public String pkg = "";
	public String OnOff = "";
}
