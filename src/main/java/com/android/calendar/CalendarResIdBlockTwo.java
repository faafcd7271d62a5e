/*
 * Holds a second table of int fields in an abstract class, shaped like CalendarResIdBlockOne. It
 * has letter groups calendarResA to calendarResZ and calendarResLowerA to calendarResLowerZ set
 * from plain int literals, plus named fields set from R.drawable entries through the fully
 * qualified R class. The literal groups here are shorter: four fields per uppercase letter and
 * four or five per lowercase letter. Every value is set once when the class first initializes, no
 * field reads another, and since none is final any caller can overwrite one for all later readers.
 */
package com.android.calendar;

/**
 * Being abstract, the class cannot be created with new, and every field is reached through the
 * class name.
 */
public abstract class CalendarResIdBlockTwo {


    /**
     * Shares its name with CalendarResIdBlockOne.calendarResA but is a separate field with a
     * different value, 2131230968 here against 2131165479 there. A caller must name the right
     * class, since swapping the class name still compiles.
     */
    public static int calendarResA = 2131230968;
    // Anniversary and countdown details (event/v2).
    public static int alarmOnIcon = com.xiaomi.calendar.R.drawable.ic_event_alarm_on;
    public static int alarmOffIcon = com.xiaomi.calendar.R.drawable.ic_event_alarm_off;
    public static int alarmOnBackground = com.xiaomi.calendar.R.drawable.bg_event_alarm_on;
    public static int alarmOffBackground = com.xiaomi.calendar.R.drawable.bg_event_alarm_off;
    // The birthday card (event/v2/padagendacarddialog) names the same four.
    public static int ic_alarm_on = com.xiaomi.calendar.R.drawable.ic_event_alarm_on;
    public static int ic_alarm_off = com.xiaomi.calendar.R.drawable.ic_event_alarm_off;
    public static int bg_alarm_on = com.xiaomi.calendar.R.drawable.bg_event_alarm_on;
    public static int bg_alarm_off = com.xiaomi.calendar.R.drawable.bg_event_alarm_off;
    /**
     * calendarResA to calendarResA2 form a group of four literals, 2131230968, 2131231093,
     * 2131231322 and 2131232531, split by the R.drawable fields above. The suffix is only part of
     * the name, so no loop can step through a group.
     */
    public static int calendarResA0 = 2131231093;
    public static int calendarResA1 = 2131231322;
    public static int calendarResA2 = 2131232531;

    /**
     * Neighbouring bases are close but unevenly spaced. calendarResA, B, C and D are consecutive
     * from 2131230968 to 2131230971, then calendarResE jumps to 2131230975.
     */
    public static int calendarResB = 2131230969;
    public static int calendarResB0 = 2131231103;
    public static int calendarResB1 = 2131231323;
    public static int calendarResB2 = 2131232532;

    public static int calendarResC = 2131230970;
    public static int calendarResC0 = 2131231105;
    public static int calendarResC1 = 2131231334;
    public static int calendarResC2 = 2131232533;

    public static int calendarResD = 2131230971;
    public static int calendarResD0 = 2131231106;
    public static int calendarResD1 = 2131231335;
    public static int calendarResD2 = 2131232542;

    public static int calendarResE = 2131230975;
    public static int calendarResE0 = 2131231107;
    public static int calendarResE1 = 2131231336;
    public static int calendarResE2 = 2131232562;

    public static int calendarResF = 2131230977;
    public static int calendarResF0 = 2131231108;
    public static int calendarResF1 = 2131231337;
    public static int calendarResF2 = 2131232567;

    /**
     * calendarResG0 at 2131231174 is 66 above calendarResF0 at 2131231108, while F0 sits only one
     * above calendarResE0 at 2131231107.
     */
    public static int calendarResG = 2131230978;
    public static int calendarResG0 = 2131231174;
    public static int calendarResG1 = 2131231339;
    public static int calendarResG2 = 2131232570;

    public static int calendarResH = 2131230980;
    public static int calendarResH0 = 2131231194;
    public static int calendarResH1 = 2131231340;
    public static int calendarResH2 = 2131232577;

    public static int calendarResI = 2131230983;
    public static int calendarResI0 = 2131231196;
    public static int calendarResI1 = 2131231348;
    public static int calendarResI2 = 2131232579;

    public static int calendarResJ = 2131230988;
    public static int calendarResJ0 = 2131231197;
    public static int calendarResJ1 = 2131231349;
    public static int calendarResJ2 = 2131232580;

    public static int calendarResK = 2131230999;
    public static int calendarResK0 = 2131231198;
    public static int calendarResK1 = 2131231353;
    public static int calendarResK2 = 2131232583;

    public static int calendarResL = 2131231000;
    public static int calendarResL0 = 2131231199;
    public static int calendarResL1 = 2131231380;
    public static int calendarResL2 = 2131232584;

    public static int calendarResM = 2131231003;
    public static int calendarResM0 = 2131231200;
    public static int calendarResM1 = 2131231381;
    public static int calendarResM2 = 2131232585;

    public static int calendarResN = 2131231004;
    public static int calendarResN0 = 2131231201;
    public static int calendarResN1 = 2131231382;
    public static int calendarResN2 = 2131232586;

    public static int calendarResO = 2131231006;
    public static int calendarResO0 = 2131231208;
    public static int calendarResO1 = 2131231397;
    public static int calendarResO2 = 2131232587;

    public static int calendarResP = 2131231008;
    public static int calendarResP0 = 2131231209;
    public static int calendarResP1 = 2131231398;
    public static int calendarResP2 = 2131232588;

    public static int calendarResQ = 2131231010;
    public static int calendarResQ0 = 2131231210;
    public static int calendarResQ1 = 2131231399;
    public static int calendarResQ2 = 2131232589;

    public static int calendarResR = 2131231011;
    public static int calendarResR0 = 2131231211;
    public static int calendarResR1 = 2131231400;
    public static int calendarResR2 = 2131232590;

    /**
     * At position 2 the S group jumps to 2131232611, 21 above calendarResR2 at 2131232590. Before
     * it, the run from calendarResM2 to R2 rises by one at a time.
     */
    public static int calendarResS = 2131231012;
    public static int calendarResS0 = 2131231214;
    public static int calendarResS1 = 2131231403;
    public static int calendarResS2 = 2131232611;

    public static int calendarResT = 2131231022;
    public static int calendarResT0 = 2131231217;
    public static int calendarResT1 = 2131231406;
    public static int calendarResT2 = 2131232612;

    public static int calendarResU = 2131231025;
    public static int calendarResU0 = 2131231228;
    public static int calendarResU1 = 2131231408;
    public static int calendarResU2 = 2131232613;

    public static int calendarResV = 2131231026;
    public static int calendarResV0 = 2131231231;
    public static int calendarResV1 = 2131231409;
    public static int calendarResV2 = 2131232614;

    public static int calendarResW = 2131231027;
    public static int calendarResW0 = 2131231232;
    public static int calendarResW1 = 2131231410;
    public static int calendarResW2 = 2131232633;

    public static int calendarResX = 2131231028;
    public static int calendarResX0 = 2131231235;
    public static int calendarResX1 = 2131231417;
    public static int calendarResX2 = 2131232636;

    public static int calendarResY = 2131231030;
    public static int calendarResY0 = 2131231236;
    public static int calendarResY1 = 2131231420;
    public static int calendarResY2 = 2131232637;

    public static int calendarResZ = 2131231031;
    public static int calendarResZ0 = 2131231242;
    public static int calendarResZ1 = 2131231432;
    public static int calendarResZ2 = 2131232638;

    /**
     * Lowercase groups start below the uppercase ones, with calendarResLowerA at 2131230905
     * against calendarResA at 2131230968. From A to S they hold five fields, the bare name plus
     * suffixes 0 to 3.
     */
    public static int calendarResLowerA = 2131230905;
    public static int calendarResLowerA0 = 2131231032;
    public static int calendarResLowerA1 = 2131231245;
    public static int calendarResLowerA2 = 2131231433;
    public static int calendarResLowerA3 = 2131232642;

    public static int calendarResLowerB = 2131230906;
    public static int calendarResLowerB0 = 2131231033;
    public static int calendarResLowerB1 = 2131231246;
    public static int calendarResLowerB2 = 2131231434;
    public static int calendarResLowerB3 = 2131232644;

    public static int calendarResLowerC = 2131230907;
    public static int calendarResLowerC0 = 2131231034;
    public static int calendarResLowerC1 = 2131231247;
    public static int calendarResLowerC2 = 2131231439;
    public static int calendarResLowerC3 = 2131232658;

    public static int calendarResLowerD = 2131230908;
    public static int calendarResLowerD0 = 2131231035;
    public static int calendarResLowerD1 = 2131231248;
    public static int calendarResLowerD2 = 2131231440;
    public static int calendarResLowerD3 = 2131232659;

    public static int calendarResLowerE = 2131230909;
    public static int calendarResLowerE0 = 2131231036;
    public static int calendarResLowerE1 = 2131231249;
    public static int calendarResLowerE2 = 2131231443;
    public static int calendarResLowerE3 = 2131232660;

    public static int calendarResLowerF = 2131230910;
    public static int calendarResLowerF0 = 2131231037;
    public static int calendarResLowerF1 = 2131231254;
    public static int calendarResLowerF2 = 2131231445;
    public static int calendarResLowerF3 = 2131232661;

    public static int calendarResLowerG = 2131230911;
    public static int calendarResLowerG0 = 2131231038;
    public static int calendarResLowerG1 = 2131231255;
    public static int calendarResLowerG2 = 2131231457;
    public static int calendarResLowerG3 = 2131232662;

    public static int calendarResLowerH = 2131230912;
    public static int calendarResLowerH0 = 2131231039;
    public static int calendarResLowerH1 = 2131231256;
    public static int calendarResLowerH2 = 2131231459;
    public static int calendarResLowerH3 = 2131232663;

    public static int calendarResLowerI = 2131230913;
    public static int calendarResLowerI0 = 2131231040;
    public static int calendarResLowerI1 = 2131231257;
    public static int calendarResLowerI2 = 2131231476;
    public static int calendarResLowerI3 = 2131232664;

    public static int calendarResLowerJ = 2131230914;
    public static int calendarResLowerJ0 = 2131231054;
    public static int calendarResLowerJ1 = 2131231262;
    public static int calendarResLowerJ2 = 2131231477;
    public static int calendarResLowerJ3 = 2131232665;

    public static int calendarResLowerK = 2131230915;
    public static int calendarResLowerK0 = 2131231055;
    public static int calendarResLowerK1 = 2131231265;
    /**
     * Suffix 2 jumps from calendarResLowerJ2 at 2131231477 to calendarResLowerK2 at 2131232422,
     * 945 more. From K onward, lowercase suffix-2 values sit just below the uppercase suffix-2
     * values, which start at calendarResA2 = 2131232531.
     */
    public static int calendarResLowerK2 = 2131232422;
    public static int calendarResLowerK3 = 2131232700;

    public static int calendarResLowerL = 2131230918;
    public static int calendarResLowerL0 = 2131231066;
    public static int calendarResLowerL1 = 2131231267;
    public static int calendarResLowerL2 = 2131232436;
    public static int calendarResLowerL3 = 2131232701;

    public static int calendarResLowerM = 2131230923;
    public static int calendarResLowerM0 = 2131231067;
    public static int calendarResLowerM1 = 2131231268;
    public static int calendarResLowerM2 = 2131232492;
    public static int calendarResLowerM3 = 2131232702;

    public static int calendarResLowerN = 2131230927;
    public static int calendarResLowerN0 = 2131231069;
    public static int calendarResLowerN1 = 2131231275;
    public static int calendarResLowerN2 = 2131232494;
    public static int calendarResLowerN3 = 2131232703;

    public static int calendarResLowerO = 2131230940;
    public static int calendarResLowerO0 = 2131231070;
    public static int calendarResLowerO1 = 2131231277;
    public static int calendarResLowerO2 = 2131232504;
    public static int calendarResLowerO3 = 2131232704;

    public static int calendarResLowerP = 2131230942;
    public static int calendarResLowerP0 = 2131231072;
    public static int calendarResLowerP1 = 2131231278;
    public static int calendarResLowerP2 = 2131232505;
    public static int calendarResLowerP3 = 2131232705;

    public static int calendarResLowerQ = 2131230943;
    public static int calendarResLowerQ0 = 2131231074;
    public static int calendarResLowerQ1 = 2131231279;
    public static int calendarResLowerQ2 = 2131232506;
    public static int calendarResLowerQ3 = 2131232706;

    public static int calendarResLowerR = 2131230944;
    public static int calendarResLowerR0 = 2131231079;
    public static int calendarResLowerR1 = 2131231280;
    public static int calendarResLowerR2 = 2131232507;
    public static int calendarResLowerR3 = 2131232707;

    public static int calendarResLowerS = 2131230945;
    public static int calendarResLowerS0 = 2131231084;
    public static int calendarResLowerS1 = 2131231283;
    public static int calendarResLowerS2 = 2131232508;
    public static int calendarResLowerS3 = 2131232733;

    /**
     * The lowercase groups from T to Z stop at suffix 2 and have no suffix 3, so they hold four
     * fields like the uppercase groups. calendarResLowerS3 at 2131232733 is the last suffix-3
     * value.
     */
    public static int calendarResLowerT = 2131230948;
    public static int calendarResLowerT0 = 2131231086;
    public static int calendarResLowerT1 = 2131231292;
    public static int calendarResLowerT2 = 2131232509;

    public static int calendarResLowerU = 2131230951;
    public static int calendarResLowerU0 = 2131231087;
    public static int calendarResLowerU1 = 2131231293;
    public static int calendarResLowerU2 = 2131232510;

    public static int calendarResLowerV = 2131230952;
    public static int calendarResLowerV0 = 2131231088;
    public static int calendarResLowerV1 = 2131231300;
    public static int calendarResLowerV2 = 2131232511;

    public static int calendarResLowerW = 2131230955;
    public static int calendarResLowerW0 = 2131231089;
    public static int calendarResLowerW1 = 2131231301;
    public static int calendarResLowerW2 = 2131232516;

    public static int calendarResLowerX = 2131230956;
    public static int calendarResLowerX0 = 2131231090;
    public static int calendarResLowerX1 = 2131231302;
    public static int calendarResLowerX2 = 2131232518;

    public static int calendarResLowerY = 2131230964;
    public static int calendarResLowerY0 = 2131231091;
    public static int calendarResLowerY1 = 2131231303;
    public static int calendarResLowerY2 = 2131232526;

    /**
     * calendarResLowerZ2 at 2131232527 is four below calendarResA2 at 2131232531, so at suffix 2
     * the lowercase and uppercase values meet without overlapping.
     */
    public static int calendarResLowerZ = 2131230966;
    public static int calendarResLowerZ0 = 2131231092;
    public static int calendarResLowerZ1 = 2131231320;
    public static int calendarResLowerZ2 = 2131232527;

    /**
     * Drawable identifiers for the cancel and done action backgrounds. Like the other R-backed
     * fields, they are read when the class initializes, after every literal above them, though no
     * initializer here depends on another.
     */
    public static int cancelButtonBackground = com.xiaomi.calendar.R.drawable.action_cancel_background;
    public static int doneButtonBackground = com.xiaomi.calendar.R.drawable.action_done_background;
    /**
     * The dark and light close backgrounds are kept as two fields, and the class does not choose
     * between them. Picking the one that matches the current theme is left to the code that reads
     * them.
     */
    public static int closeButtonBackgroundDark = com.xiaomi.calendar.R.drawable.holiday_info_close_dark;
    public static int closeButtonBackgroundLight = com.xiaomi.calendar.R.drawable.holiday_info_close_light;
    /**
     * Only an int identifier. Loading the drawable and, if it is an AnimationDrawable, starting it
     * are done by whoever reads the field.
     */
    public static int shareLoadingAnimation = com.xiaomi.calendar.R.drawable.share_loading_animation;
    // The AI introduce card (cards/AiIntroduceCard).
    public static int cardBackgroundDark = com.xiaomi.calendar.R.drawable.ai_introduce_card_bg_dark;
    /**
     * Each part of the AI introduce card has a Dark and a Light field: card background, close
     * icon, apply button background and introduce icon, eight fields in all. Nothing here links
     * the pairs, so code switching themes reads the other member of each of the four pairs.
     */
    public static int cardBackgroundLight = com.xiaomi.calendar.R.drawable.ai_introduce_card_bg_light;
    public static int closeIconDark = com.xiaomi.calendar.R.drawable.ai_introduce_close_dark;
    public static int closeIconLight = com.xiaomi.calendar.R.drawable.ai_introduce_close_light;
    public static int applyButtonBackgroundDark = com.xiaomi.calendar.R.drawable.ai_introduce_apply_bg_dark;
    public static int applyButtonBackgroundLight = com.xiaomi.calendar.R.drawable.ai_introduce_apply_bg_light;
    public static int introduceIconDark = com.xiaomi.calendar.R.drawable.ai_introduce_icon_dark;
    public static int introduceIconLight = com.xiaomi.calendar.R.drawable.ai_introduce_icon_light;
    // The week/day all-day strip (WeekAllDayEventsViewNew).
    public static int iconAllDayExpand = com.xiaomi.calendar.R.drawable.ic_all_day_expand;
    /**
     * The expand and collapse icons are separate fields, and picking one by the strip's expanded
     * state is up to the code that reads them.
     */
    public static int iconAllDayCollapse = com.xiaomi.calendar.R.drawable.ic_all_day_collapse;
    public static int bgAllDayEvent = com.xiaomi.calendar.R.drawable.all_day_event_bg;
    /**
     * bgAllDayEvent and bgAllDayEventPressed are separate identifiers, and nothing here merges
     * them into one state list. Code that shows a pressed event reads the second field.
     */
    public static int bgAllDayEventPressed = com.xiaomi.calendar.R.drawable.all_day_event_bg_pressed;
}
