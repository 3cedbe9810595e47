package com.zc.mychart.model;

/**
 * Stand-in for com.zc.mychart's EntryData (the chart module, not served): what a chart entry
 * carries: its time label, its time in the server's form, and whether it was added on the device.
 */
public class EntryData {

    public String time;
    public String timeMillion;
    public boolean added;

    public EntryData(String time) {
        this.time = time;
    }

    public EntryData(String time, String timeMillion) {
        this.time = time;
        this.timeMillion = timeMillion;
    }

    public EntryData(String time, String timeMillion, boolean added) {
        this(time, timeMillion);
        this.added = added;
    }
}
