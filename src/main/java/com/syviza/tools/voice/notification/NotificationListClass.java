/*
 * Plain holder for one stored notification; every field starts as an empty string.
 */
package com.syviza.tools.voice.notification;

public class NotificationListClass {
	public String row_id = "";
	public String pkg = "";
	public String Title = "";
	public String Text = "";
	public String Date = "";
	public String Time = "";
}
