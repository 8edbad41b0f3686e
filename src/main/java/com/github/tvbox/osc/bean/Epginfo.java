/*
 * Plain data holder: an index, a title, start and end both as strings and as Dates, and
 * currentEpgDate.
 */
package com.github.tvbox.osc.bean;

import java.util.Date;

public class Epginfo {
    public int index;
    public String title;
    public String start;
    public String end;
    public Date startdateTime;
    public Date enddateTime;
    public String currentEpgDate;
}
