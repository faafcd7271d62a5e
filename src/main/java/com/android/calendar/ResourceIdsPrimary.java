/*
 * Keeps a flat table of Android resource IDs as public static int fields on an abstract class, so
 * other code reads each one by class and field name without making an instance. Most fields hold a
 * literal number, and a few take their value from layout entries of the generated R class. The
 * fields are not final, so Java does not fold them into callers as constants: every use reads the
 * field, and a value assigned at run time is what later reads see. Nothing runs here beyond the
 * static initialisation that stores each value when the class is first used.
 */
package com.android.calendar;

// Android resource IDs.
public abstract class ResourceIdsPrimary {
    /**
     * The literal fields form four series, lowerA..lowerZ then upperA..upperZ, one with no suffix
     * and one each with suffix 0, 1 and 2, plus lowerA3 on its own. Within a series the values
     * rise in that name order, and each series lies above the one before: no suffix runs
     * 2131558428 to 2131558493, suffix 0 runs 2131558498 to 2131558602, suffix 1 runs 2131558603
     * to 2131558847, and suffix 2 runs 2131558851 to 2131559111. The file lists them by letter, so
     * reading down, the numbers jump between these bands.
     */
    public static int lowerA = 2131558428;
    // Anniversary and countdown details (event/v2).
    public static int anniversaryEventInfo = com.xiaomi.calendar.R.layout.anniversary_event_info;
    /**
     * Gaps inside a series are uneven: lowerA0, lowerB0 and lowerC0 are 2131558498, 2131558499 and
     * 2131558500, and lowerD0 is 2131558503. No field's value can be worked out from a neighbour
     * plus an offset, so each must be read by name.
     */
    public static int lowerA0 = 2131558498;
    /**
     * lowerA1 at 2131558603 is one above upperZ0 at 2131558602, so the suffix-0 and suffix-1
     * series meet with no gap between them.
     */
    public static int lowerA1 = 2131558603;
    /**
     * lowerA2 opens the suffix-2 series at 2131558851, four above upperZ1. Steps inside this
     * series reach 38, for example from lowerE2 at 2131558863 to lowerF2 at 2131558901.
     */
    public static int lowerA2 = 2131558851;
    /**
     * lowerA3 is the only field with suffix 3, and at 2131559149 it lies 38 above upperZ2, the top
     * of the suffix-2 series.
     */
    public static int lowerA3 = 2131559149;
    public static int lowerB = 2131558429;
    public static int lowerB0 = 2131558499;
    public static int lowerB1 = 2131558604;
    public static int lowerB2 = 2131558855;
    public static int lowerC = 2131558430;
    public static int lowerC0 = 2131558500;
    public static int lowerC1 = 2131558605;
    public static int lowerC2 = 2131558859;
    public static int lowerD = 2131558431;
    public static int lowerD0 = 2131558503;
    public static int lowerD1 = 2131558606;
    public static int lowerD2 = 2131558860;
    public static int lowerE = 2131558432;
    public static int lowerE0 = 2131558504;
    public static int lowerE1 = 2131558607;
    public static int lowerE2 = 2131558863;
    public static int lowerF = 2131558435;
    public static int lowerF0 = 2131558505;
    public static int lowerF1 = 2131558613;
    public static int lowerF2 = 2131558901;
    public static int lowerG = 2131558437;
    public static int lowerG0 = 2131558506;
    public static int lowerG1 = 2131558614;
    public static int lowerG2 = 2131558925;
    public static int lowerH = 2131558438;
    public static int lowerH0 = 2131558508;
    public static int lowerH1 = 2131558615;
    public static int lowerH2 = 2131558926;
    public static int lowerI = 2131558439;
    public static int lowerI0 = 2131558511;
    public static int lowerI1 = 2131558616;
    public static int lowerI2 = 2131558927;
    public static int lowerJ = 2131558440;
    public static int lowerJ0 = 2131558512;
    public static int lowerJ1 = 2131558619;
    public static int lowerJ2 = 2131558928;
    public static int lowerK = 2131558441;
    public static int lowerK0 = 2131558513;
    public static int lowerK1 = 2131558620;
    public static int lowerK2 = 2131558929;
    public static int lowerL = 2131558442;
    public static int lowerL0 = 2131558516;
    public static int lowerL1 = 2131558626;
    public static int lowerL2 = 2131558930;
    public static int lowerM = 2131558443;
    public static int lowerM0 = 2131558517;
    public static int lowerM1 = 2131558627;
    public static int lowerM2 = 2131558966;
    public static int lowerN = 2131558444;
    public static int lowerN0 = 2131558519;
    public static int lowerN1 = 2131558628;
    public static int lowerN2 = 2131558967;
    public static int lowerO = 2131558445;
    public static int lowerO0 = 2131558522;
    public static int lowerO1 = 2131558629;
    public static int lowerO2 = 2131558975;
    public static int lowerP = 2131558446;
    public static int lowerP0 = 2131558523;
    public static int lowerP1 = 2131558630;
    public static int lowerP2 = 2131558979;
    public static int lowerQ = 2131558447;
    public static int lowerQ0 = 2131558524;
    public static int lowerQ1 = 2131558631;
    public static int lowerQ2 = 2131558993;
    /**
     * lowerR skips from lowerQ at 2131558447 to 2131558450, one of several small holes in the
     * series with no suffix. No literal field in this class holds the skipped numbers.
     */
    public static int lowerR = 2131558450;
    public static int lowerR0 = 2131558525;
    public static int lowerR1 = 2131558633;
    public static int lowerR2 = 2131558994;
    public static int lowerS = 2131558451;
    /**
     * lowerS0 leaps 16 from lowerR0, from 2131558525 to 2131558541, the widest step in the
     * suffix-0 series.
     */
    public static int lowerS0 = 2131558541;
    public static int lowerS1 = 2131558635;
    public static int lowerS2 = 2131559001;
    public static int lowerT = 2131558452;
    public static int lowerT0 = 2131558542;
    public static int lowerT1 = 2131558637;
    public static int lowerT2 = 2131559002;
    public static int lowerU = 2131558454;
    public static int lowerU0 = 2131558543;
    public static int lowerU1 = 2131558638;
    public static int lowerU2 = 2131559007;
    public static int lowerV = 2131558455;
    public static int lowerV0 = 2131558546;
    public static int lowerV1 = 2131558639;
    public static int lowerV2 = 2131559008;
    public static int lowerW = 2131558456;
    public static int lowerW0 = 2131558549;
    public static int lowerW1 = 2131558640;
    public static int lowerW2 = 2131559009;
    public static int lowerX = 2131558459;
    public static int lowerX0 = 2131558553;
    public static int lowerX1 = 2131558641;
    public static int lowerX2 = 2131559010;
    public static int lowerY = 2131558460;
    public static int lowerY0 = 2131558554;
    public static int lowerY1 = 2131558642;
    public static int lowerY2 = 2131559012;
    public static int lowerZ = 2131558461;
    public static int lowerZ0 = 2131558555;
    public static int lowerZ1 = 2131558643;
    public static int lowerZ2 = 2131559014;
    /**
     * Uppercase names carry on each series where the lowercase names stop. upperA at 2131558463 is
     * two above lowerZ at 2131558461, and upperA0 at 2131558556 is one above lowerZ0 at
     * 2131558555.
     */
    public static int upperA = 2131558463;
    public static int upperA0 = 2131558556;
    public static int upperA1 = 2131558644;
    public static int upperA2 = 2131559015;
    public static int upperB = 2131558464;
    public static int upperB0 = 2131558561;
    public static int upperB1 = 2131558645;
    public static int upperB2 = 2131559017;
    public static int upperC = 2131558465;
    public static int upperC0 = 2131558569;
    public static int upperC1 = 2131558651;
    public static int upperC2 = 2131559019;
    public static int upperD = 2131558466;
    public static int upperD0 = 2131558570;
    public static int upperD1 = 2131558652;
    public static int upperD2 = 2131559026;
    public static int upperE = 2131558467;
    public static int upperE0 = 2131558571;
    public static int upperE1 = 2131558655;
    public static int upperE2 = 2131559027;
    public static int upperF = 2131558468;
    public static int upperF0 = 2131558573;
    public static int upperF1 = 2131558658;
    public static int upperF2 = 2131559028;
    public static int upperG = 2131558469;
    public static int upperG0 = 2131558574;
    public static int upperG1 = 2131558659;
    public static int upperG2 = 2131559029;
    public static int upperH = 2131558470;
    public static int upperH0 = 2131558575;
    public static int upperH1 = 2131558660;
    public static int upperH2 = 2131559030;
    public static int upperI = 2131558471;
    public static int upperI0 = 2131558576;
    public static int upperI1 = 2131558661;
    public static int upperI2 = 2131559032;
    public static int upperJ = 2131558472;
    public static int upperJ0 = 2131558577;
    public static int upperJ1 = 2131558662;
    public static int upperJ2 = 2131559053;
    public static int upperK = 2131558474;
    public static int upperK0 = 2131558578;
    public static int upperK1 = 2131558663;
    public static int upperK2 = 2131559055;
    public static int upperL = 2131558476;
    public static int upperL0 = 2131558579;
    public static int upperL1 = 2131558664;
    public static int upperL2 = 2131559056;
    public static int upperM = 2131558477;
    public static int upperM0 = 2131558580;
    public static int upperM1 = 2131558666;
    public static int upperM2 = 2131559057;
    public static int upperN = 2131558478;
    public static int upperN0 = 2131558581;
    public static int upperN1 = 2131558667;
    public static int upperN2 = 2131559058;
    public static int upperO = 2131558479;
    public static int upperO0 = 2131558582;
    public static int upperO1 = 2131558668;
    public static int upperO2 = 2131559063;
    public static int upperP = 2131558480;
    public static int upperP0 = 2131558583;
    public static int upperP1 = 2131558669;
    public static int upperP2 = 2131559069;
    public static int upperQ = 2131558481;
    public static int upperQ0 = 2131558584;
    public static int upperQ1 = 2131558670;
    public static int upperQ2 = 2131559072;
    public static int upperR = 2131558484;
    public static int upperR0 = 2131558585;
    public static int upperR1 = 2131558671;
    public static int upperR2 = 2131559073;
    public static int upperS = 2131558485;
    public static int upperS0 = 2131558587;
    public static int upperS1 = 2131558672;
    public static int upperS2 = 2131559074;
    public static int upperT = 2131558486;
    public static int upperT0 = 2131558588;
    public static int upperT1 = 2131558673;
    public static int upperT2 = 2131559084;
    public static int upperU = 2131558487;
    public static int upperU0 = 2131558589;
    public static int upperU1 = 2131558674;
    public static int upperU2 = 2131559085;
    public static int upperV = 2131558488;
    public static int upperV0 = 2131558590;
    public static int upperV1 = 2131558675;
    public static int upperV2 = 2131559086;
    public static int upperW = 2131558489;
    public static int upperW0 = 2131558591;
    public static int upperW1 = 2131558676;
    public static int upperW2 = 2131559087;
    public static int upperX = 2131558490;
    public static int upperX0 = 2131558596;
    public static int upperX1 = 2131558677;
    public static int upperX2 = 2131559100;
    public static int upperY = 2131558491;
    public static int upperY0 = 2131558598;
    public static int upperY1 = 2131558683;
    public static int upperY2 = 2131559110;
    public static int upperZ = 2131558493;
    public static int upperZ0 = 2131558602;
    /**
     * upperZ1 jumps 164 from upperY1, from 2131558683 to 2131558847, the largest step between
     * neighbours within any series here.
     */
    public static int upperZ1 = 2131558847;
    /**
     * upperZ2, at 2131559111, is the highest value in the four series, and only lowerA3 is higher.
     */
    public static int upperZ2 = 2131559111;

    /**
     * These fields, like anniversaryEventInfo above, copy layout entries from the generated R
     * class rather than holding literals. They keep matching those IDs after a rebuild, and a
     * renamed or deleted layout stops the build here. customActionBarLayout points at the
     * edit_action_bar layout, so a search for one name will not find the other.
     */
    public static int customActionBarLayout = com.xiaomi.calendar.R.layout.edit_action_bar;
    public static int activityHolidayInfo = com.xiaomi.calendar.R.layout.activity_holiday_info;
    /**
     * desk_swipe_header and desk_swipe_footer use the resource names themselves as field names,
     * unlike the camel-case fields around them.
     */
    public static int desk_swipe_header = com.xiaomi.calendar.R.layout.desk_swipe_header;
    public static int desk_swipe_footer = com.xiaomi.calendar.R.layout.desk_swipe_footer;
    // The week/day all-day strip (WeekAllDayEventsViewNew).
    public static int layoutAllDayView = com.xiaomi.calendar.R.layout.all_day_events_view;
    /**
     * This item layout, all_day_events_item, is a separate resource from the strip's own
     * all_day_events_view above, so each has its own ID.
     */
    public static int layoutAllDayItem = com.xiaomi.calendar.R.layout.all_day_events_item;
}
