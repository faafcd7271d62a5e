/*
 * Keeps Android resource IDs as public static int fields on an abstract class, read by name
 * without an instance. Most are literals from 2131755009 to 2131755112, and four copy plurals
 * entries from the generated R class. None are final, so each use reads the field rather than a
 * value folded in at build time.
 */
package com.android.calendar;

// Android resource IDs.
public abstract class ResourceIdsTertiary {
    /**
     * Going from lowerA to upperU, the literals rise with uneven gaps, for example 25 from lowerN
     * at 2131755036 to lowerO at 2131755061. No literal can be derived from its neighbour.
     */
    public static int lowerA = 2131755009;
    // Anniversary and countdown details (event/v2).
    public static int anniversaryCountText = com.xiaomi.calendar.R.plurals.anniversary_count_text;
    /**
     * A plurals ID suits a lookup by count, such as Resources.getQuantityString, which picks the
     * wording for the given number.
     */
    public static int dayCountText = com.xiaomi.calendar.R.plurals.day_count_text;
    // Train details (event/v2/sms).
    public static int durationHours = com.xiaomi.calendar.R.plurals.travel_time_range_hours;
    /**
     * durationMinutes points at travel_time_range_mins, the minutes counterpart of the hours entry
     * above.
     */
    public static int durationMinutes = com.xiaomi.calendar.R.plurals.travel_time_range_mins;
    public static int lowerB = 2131755010;
    public static int lowerC = 2131755011;
    public static int lowerD = 2131755012;
    public static int lowerE = 2131755013;
    public static int lowerF = 2131755015;
    public static int lowerG = 2131755017;
    public static int lowerH = 2131755019;
    public static int lowerI = 2131755030;
    public static int lowerJ = 2131755031;
    public static int lowerK = 2131755032;
    public static int lowerL = 2131755033;
    public static int lowerM = 2131755035;
    public static int lowerN = 2131755036;
    public static int lowerO = 2131755061;
    public static int lowerP = 2131755062;
    public static int lowerQ = 2131755063;
    public static int lowerR = 2131755064;
    public static int lowerS = 2131755065;
    public static int lowerT = 2131755066;
    public static int lowerU = 2131755067;
    public static int lowerV = 2131755068;
    public static int lowerW = 2131755069;
    public static int lowerX = 2131755070;
    public static int lowerY = 2131755071;
    public static int lowerZ = 2131755072;
    public static int upperA = 2131755073;
    public static int upperB = 2131755074;
    public static int upperC = 2131755076;
    public static int upperD = 2131755086;
    public static int upperE = 2131755087;
    public static int upperF = 2131755088;
    public static int upperG = 2131755089;
    public static int upperH = 2131755093;
    public static int upperI = 2131755094;
    public static int upperJ = 2131755095;
    public static int upperK = 2131755096;
    public static int upperL = 2131755097;
    public static int upperM = 2131755098;
    public static int upperN = 2131755099;
    public static int upperO = 2131755100;
    public static int upperP = 2131755101;
    public static int upperQ = 2131755102;
    public static int upperR = 2131755105;
    public static int upperS = 2131755106;
    public static int upperT = 2131755107;
    /**
     * upperU, at 2131755112, is the highest literal here, five above upperT.
     */
    public static int upperU = 2131755112;
}
