/*
 * Holds one event's id, name, start/end times, date and on/off flag as empty-defaulted strings.
 */
package com.syviza.tools.voice.notification;

public class EventListClass {
public String row_id_Event="";
public String Event_name="";
public String Start_time_Event="";
public String End_time_Event="";
public String Date_Event="";
public String onoff="";

}
