/*
 * Holds a table of int values as public static fields of an abstract class, read by other code
 * through the class name. Most fields fall into letter groups, calendarResA to calendarResZ and
 * calendarResLowerA to calendarResLowerZ, set from plain int literals with numbered suffixes. A
 * few fields near the start and the end are set from R.dimen entries of the imported R class
 * instead. All are assigned once, in textual order, when the class first initializes, and none
 * reads another, so the order carries no dependency. None is final, so a caller that assigns one
 * changes it for every later reader.
 */
package com.android.calendar;

import com.xiaomi.calendar.R;

/**
 * Being abstract, the class cannot be created with new CalendarResIdBlockOne(). Since every field
 * is static, callers write CalendarResIdBlockOne.calendarResA and never need an instance. The
 * language still allows a subclass, and a subclass would share these same static fields rather
 * than get copies.
 */
public abstract class CalendarResIdBlockOne {


    /**
     * A plain literal with no link to the R class: if R is regenerated, this value stays
     * 2131165479 until the line is edited. The field is not final, so it is not a compile-time
     * constant and cannot serve as a case label in a switch.
     */
    public static int calendarResA = 2131165479;
    // Anniversary and countdown details (event/v2).
    public static int countDownUnitTextSize = com.xiaomi.calendar.R.dimen.count_down_unit_text_size;
    public static int countDownNumberTextSize = com.xiaomi.calendar.R.dimen.count_down_number_text_size;
    /**
     * Named dateTextSize but initialized from anniversary_date_text_size, and no other field in
     * this class points at that dimen.
     */
    public static int dateTextSize = com.xiaomi.calendar.R.dimen.anniversary_date_text_size;
    /**
     * calendarResA through calendarResA5 form one group of seven literals whose values rise with
     * the suffix: 2131165479, 2131165741, 2131165934, 2131166289, 2131167311, 2131167687,
     * 2131167950. The suffix is only part of the name; nothing here is an array, so code cannot
     * loop over a group and must name each field.
     */
    public static int calendarResA0 = 2131165741;
    public static int calendarResA1 = 2131165934;
    public static int calendarResA2 = 2131166289;
    public static int calendarResA3 = 2131167311;
    public static int calendarResA4 = 2131167687;
    public static int calendarResA5 = 2131167950;

    /**
     * The base values of neighbouring groups sit close together but not at a fixed stride.
     * calendarResA is 2131165479, calendarResB is 2131165480 (one more) and calendarResC is
     * 2131165482 (two more), so the value for one letter cannot be derived from another by an
     * offset.
     */
    public static int calendarResB = 2131165480;
    public static int calendarResB0 = 2131165742;
    public static int calendarResB1 = 2131165943;
    public static int calendarResB2 = 2131166290;
    public static int calendarResB3 = 2131167312;
    public static int calendarResB4 = 2131167688;
    public static int calendarResB5 = 2131167951;


    /**
     * Each uppercase group has seven fields, the bare name plus suffixes 0 to 5. That is one fewer
     * than most lowercase groups below, which run to suffix 6.
     */
    public static int calendarResC = 2131165482;
    public static int calendarResC0 = 2131165749;
    public static int calendarResC1 = 2131165976;
    public static int calendarResC2 = 2131166318;
    public static int calendarResC3 = 2131167313;
    public static int calendarResC4 = 2131167689;
    public static int calendarResC5 = 2131167954;

    /**
     * calendarResD1 at 2131165987 and calendarResE1 at 2131165988 differ by one, while
     * calendarResC1 (2131165976) and calendarResD1 differ by 11. Position 1 therefore steps no
     * more regularly than the base does.
     */
    public static int calendarResD = 2131165483;
    public static int calendarResD0 = 2131165754;
    public static int calendarResD1 = 2131165987;
    public static int calendarResD2 = 2131166324;
    public static int calendarResD3 = 2131167314;
    public static int calendarResD4 = 2131167690;
    public static int calendarResD5 = 2131167958;


    /**
     * Gaps between positions vary by group. From calendarResE1 at 2131165988 to calendarResE2 at
     * 2131166326 is 338, while the same step in the F group, 2131165999 to 2131166327, is 328, so
     * no shared offset links position 1 to position 2.
     */
    public static int calendarResE = 2131165485;
    public static int calendarResE0 = 2131165755;
    public static int calendarResE1 = 2131165988;
    public static int calendarResE2 = 2131166326;
    public static int calendarResE3 = 2131167315;
    public static int calendarResE4 = 2131167691;
    public static int calendarResE5 = 2131167959;

    public static int calendarResF = 2131165486;
    public static int calendarResF0 = 2131165756;
    public static int calendarResF1 = 2131165999;
    public static int calendarResF2 = 2131166327;
    public static int calendarResF3 = 2131167316;
    public static int calendarResF4 = 2131167693;
    public static int calendarResF5 = 2131167961;



    /**
     * Moving from one letter to the next, values at the same position go up in these lines:
     * calendarResG3 is 2131167317 and calendarResH3 is 2131167321. The step between letters, here
     * 4, differs from group to group.
     */
    public static int calendarResG = 2131165487;
    public static int calendarResG0 = 2131165758;
    public static int calendarResG1 = 2131166005;
    public static int calendarResG2 = 2131166329;
    public static int calendarResG3 = 2131167317;
    public static int calendarResG4 = 2131167694;
    public static int calendarResG5 = 2131167962;


    public static int calendarResH = 2131165490;
    public static int calendarResH0 = 2131165759;
    public static int calendarResH1 = 2131166038;
    public static int calendarResH2 = 2131166332;
    public static int calendarResH3 = 2131167321;
    public static int calendarResH4 = 2131167695;
    public static int calendarResH5 = 2131167963;

    public static int calendarResI = 2131165499;
    public static int calendarResI0 = 2131165760;
    public static int calendarResI1 = 2131166041;
    public static int calendarResI2 = 2131166336;
    public static int calendarResI3 = 2131167322;
    public static int calendarResI4 = 2131167725;
    public static int calendarResI5 = 2131167964;

    public static int calendarResJ = 2131165500;
    public static int calendarResJ0 = 2131165762;
    public static int calendarResJ1 = 2131166044;
    public static int calendarResJ2 = 2131166341;
    public static int calendarResJ3 = 2131167323;
    public static int calendarResJ4 = 2131167752;
    public static int calendarResJ5 = 2131167965;

    /**
     * The K group continues position 4 at 2131167767, 15 above calendarResJ4 at 2131167752. Its
     * position 5 is 2131167966, one above calendarResJ5, so fifth-position values of neighbouring
     * groups can be consecutive.
     */
    public static int calendarResK = 2131165501;
    public static int calendarResK0 = 2131165764;
    public static int calendarResK1 = 2131166046;
    public static int calendarResK2 = 2131166363;
    public static int calendarResK3 = 2131167324;
    public static int calendarResK4 = 2131167767;
    public static int calendarResK5 = 2131167966;

    public static int calendarResL = 2131165502;
    public static int calendarResL0 = 2131165765;
    public static int calendarResL1 = 2131166047;
    public static int calendarResL2 = 2131166364;
    public static int calendarResL3 = 2131167326;
    public static int calendarResL4 = 2131167775;
    public static int calendarResL5 = 2131167967;

    public static int calendarResM = 2131165503;
    public static int calendarResM0 = 2131165766;
    public static int calendarResM1 = 2131166048;
    public static int calendarResM2 = 2131166365;
    public static int calendarResM3 = 2131167327;
    public static int calendarResM4 = 2131167777;
    public static int calendarResM5 = 2131167968;


    public static int calendarResN = 2131165509;
    public static int calendarResN0 = 2131165767;
    public static int calendarResN1 = 2131166064;
    public static int calendarResN2 = 2131166366;
    public static int calendarResN3 = 2131167328;
    public static int calendarResN4 = 2131167781;
    public static int calendarResN5 = 2131167969;

    public static int calendarResO = 2131165510;
    public static int calendarResO0 = 2131165768;
    public static int calendarResO1 = 2131166089;
    public static int calendarResO2 = 2131166367;
    public static int calendarResO3 = 2131167329;
    public static int calendarResO4 = 2131167782;
    public static int calendarResO5 = 2131167970;

    /**
     * calendarResP is 2131165522, which is 12 above calendarResO at 2131165510 and 12 below
     * calendarResQ at 2131165534.
     */
    public static int calendarResP = 2131165522;
    public static int calendarResP0 = 2131165769;
    public static int calendarResP1 = 2131166108;
    public static int calendarResP2 = 2131166368;
    public static int calendarResP3 = 2131167330;
    public static int calendarResP4 = 2131167783;
    public static int calendarResP5 = 2131167971;

    public static int calendarResQ = 2131165534;
    public static int calendarResQ0 = 2131165770;
    public static int calendarResQ1 = 2131166109;
    public static int calendarResQ2 = 2131166382;
    public static int calendarResQ3 = 2131167331;
    public static int calendarResQ4 = 2131167788;
    public static int calendarResQ5 = 2131167972;


    public static int calendarResR = 2131165540;
    public static int calendarResR0 = 2131165771;
    public static int calendarResR1 = 2131166110;
    public static int calendarResR2 = 2131166384;
    public static int calendarResR3 = 2131167337;
    public static int calendarResR4 = 2131167789;
    public static int calendarResR5 = 2131167974;

    public static int calendarResS = 2131165571;
    public static int calendarResS0 = 2131165772;
    public static int calendarResS1 = 2131166111;
    public static int calendarResS2 = 2131166385;
    public static int calendarResS3 = 2131167338;
    public static int calendarResS4 = 2131167798;
    public static int calendarResS5 = 2131168007;

    /**
     * calendarResT5 is 2131168248, 241 above calendarResS5 at 2131168007. After it, the fifth
     * positions of U, V, W, X, Y and Z run consecutively from 2131168249 to 2131168254.
     */
    public static int calendarResT = 2131165574;
    public static int calendarResT0 = 2131165773;
    public static int calendarResT1 = 2131166138;
    public static int calendarResT2 = 2131166386;
    public static int calendarResT3 = 2131167339;
    public static int calendarResT4 = 2131167799;
    public static int calendarResT5 = 2131168248;

    public static int calendarResU = 2131165575;
    public static int calendarResU0 = 2131165774;
    public static int calendarResU1 = 2131166139;
    public static int calendarResU2 = 2131166388;
    public static int calendarResU3 = 2131167340;
    public static int calendarResU4 = 2131167800;
    public static int calendarResU5 = 2131168249;

    /**
     * From the V group on, position 2 moves into a higher range. calendarResU2 is 2131166388 but
     * calendarResV2 is 2131167261, 873 more, which leaves V2 only 80 below V3 at 2131167341.
     */
    public static int calendarResV = 2131165577;
    public static int calendarResV0 = 2131165775;
    public static int calendarResV1 = 2131166141;
    public static int calendarResV2 = 2131167261;
    public static int calendarResV3 = 2131167341;
    public static int calendarResV4 = 2131167801;
    public static int calendarResV5 = 2131168250;

    public static int calendarResW = 2131165578;
    public static int calendarResW0 = 2131165776;
    public static int calendarResW1 = 2131166142;
    public static int calendarResW2 = 2131167262;
    public static int calendarResW3 = 2131167342;
    public static int calendarResW4 = 2131167802;
    public static int calendarResW5 = 2131168251;

    public static int calendarResX = 2131165579;
    public static int calendarResX0 = 2131165777;
    public static int calendarResX1 = 2131166143;
    public static int calendarResX2 = 2131167265;
    public static int calendarResX3 = 2131167345;
    public static int calendarResX4 = 2131167810;
    public static int calendarResX5 = 2131168252;

    public static int calendarResY = 2131165581;
    public static int calendarResY0 = 2131165778;
    public static int calendarResY1 = 2131166144;
    public static int calendarResY2 = 2131167266;
    public static int calendarResY3 = 2131167346;
    public static int calendarResY4 = 2131167824;
    public static int calendarResY5 = 2131168253;

    /**
     * This is the last uppercase group. calendarResZ5 at 2131168254 is still below
     * calendarResLowerA6 at 2131168258, the first sixth-suffix value in the lowercase groups.
     */
    public static int calendarResZ = 2131165582;
    public static int calendarResZ0 = 2131165780;
    public static int calendarResZ1 = 2131166145;
    public static int calendarResZ2 = 2131167267;
    public static int calendarResZ3 = 2131167347;
    public static int calendarResZ4 = 2131167825;
    public static int calendarResZ5 = 2131168254;

    /**
     * Lowercase groups start below the uppercase ones, with calendarResLowerA at 2131165271
     * against calendarResA at 2131165479. Most of them hold eight fields, the bare name plus
     * suffixes 0 to 6.
     */
    public static int calendarResLowerA = 2131165271;
    public static int calendarResLowerA0 = 2131165585;
    public static int calendarResLowerA1 = 2131165829;
    public static int calendarResLowerA2 = 2131166149;
    public static int calendarResLowerA3 = 2131167268;
    public static int calendarResLowerA4 = 2131167349;
    public static int calendarResLowerA5 = 2131167826;
    public static int calendarResLowerA6 = 2131168258;

    public static int calendarResLowerB = 2131165272;
    public static int calendarResLowerB0 = 2131165614;
    public static int calendarResLowerB1 = 2131165830;
    public static int calendarResLowerB2 = 2131166150;
    public static int calendarResLowerB3 = 2131167271;
    public static int calendarResLowerB4 = 2131167350;
    public static int calendarResLowerB5 = 2131167845;
    public static int calendarResLowerB6 = 2131168259;

    public static int calendarResLowerC = 2131165273;
    public static int calendarResLowerC0 = 2131165615;
    public static int calendarResLowerC1 = 2131165842;
    public static int calendarResLowerC2 = 2131166151;
    public static int calendarResLowerC3 = 2131167272;
    /**
     * At suffix 4 the lowercase values jump between B and C: calendarResLowerB4 is 2131167350 and
     * calendarResLowerC4 is 2131167516, 166 more. A gap in values does not mean a group is absent,
     * since every lowercase letter from A to Z is present.
     */
    public static int calendarResLowerC4 = 2131167516;
    public static int calendarResLowerC5 = 2131167848;
    public static int calendarResLowerC6 = 2131168260;

    public static int calendarResLowerD = 2131165277;
    public static int calendarResLowerD0 = 2131165617;
    public static int calendarResLowerD1 = 2131165846;
    public static int calendarResLowerD2 = 2131166152;
    public static int calendarResLowerD3 = 2131167274;
    public static int calendarResLowerD4 = 2131167519;
    public static int calendarResLowerD5 = 2131167849;
    public static int calendarResLowerD6 = 2131168261;

    public static int calendarResLowerE = 2131165279;
    public static int calendarResLowerE0 = 2131165624;
    public static int calendarResLowerE1 = 2131165847;
    public static int calendarResLowerE2 = 2131166157;
    public static int calendarResLowerE3 = 2131167275;
    public static int calendarResLowerE4 = 2131167520;
    public static int calendarResLowerE5 = 2131167850;
    public static int calendarResLowerE6 = 2131168262;

    public static int calendarResLowerF = 2131165289;
    public static int calendarResLowerF0 = 2131165633;
    public static int calendarResLowerF1 = 2131165849;
    public static int calendarResLowerF2 = 2131166158;
    public static int calendarResLowerF3 = 2131167276;
    public static int calendarResLowerF4 = 2131167521;
    public static int calendarResLowerF5 = 2131167851;
    public static int calendarResLowerF6 = 2131168263;

    public static int calendarResLowerG = 2131165290;
    public static int calendarResLowerG0 = 2131165655;
    public static int calendarResLowerG1 = 2131165850;
    public static int calendarResLowerG2 = 2131166159;
    public static int calendarResLowerG3 = 2131167278;
    public static int calendarResLowerG4 = 2131167522;
    public static int calendarResLowerG5 = 2131167885;
    public static int calendarResLowerG6 = 2131168264;

    public static int calendarResLowerH = 2131165293;
    public static int calendarResLowerH0 = 2131165661;
    public static int calendarResLowerH1 = 2131165851;
    public static int calendarResLowerH2 = 2131166160;
    public static int calendarResLowerH3 = 2131167279;
    public static int calendarResLowerH4 = 2131167523;
    public static int calendarResLowerH5 = 2131167886;
    public static int calendarResLowerH6 = 2131168265;

    public static int calendarResLowerI = 2131165294;
    public static int calendarResLowerI0 = 2131165676;
    public static int calendarResLowerI1 = 2131165852;
    public static int calendarResLowerI2 = 2131166161;
    public static int calendarResLowerI3 = 2131167281;
    public static int calendarResLowerI4 = 2131167524;
    public static int calendarResLowerI5 = 2131167887;
    public static int calendarResLowerI6 = 2131168266;

    public static int calendarResLowerJ = 2131165303;
    public static int calendarResLowerJ0 = 2131165677;
    public static int calendarResLowerJ1 = 2131165854;
    public static int calendarResLowerJ2 = 2131166162;
    public static int calendarResLowerJ3 = 2131167282;
    public static int calendarResLowerJ4 = 2131167525;
    public static int calendarResLowerJ5 = 2131167888;
    public static int calendarResLowerJ6 = 2131168267;

    public static int calendarResLowerK = 2131165308;
    public static int calendarResLowerK0 = 2131165679;
    public static int calendarResLowerK1 = 2131165855;
    public static int calendarResLowerK2 = 2131166164;
    public static int calendarResLowerK3 = 2131167283;
    public static int calendarResLowerK4 = 2131167526;
    public static int calendarResLowerK5 = 2131167913;
    public static int calendarResLowerK6 = 2131168268;

    public static int calendarResLowerL = 2131165309;
    public static int calendarResLowerL0 = 2131165681;
    public static int calendarResLowerL1 = 2131165859;
    public static int calendarResLowerL2 = 2131166170;
    public static int calendarResLowerL3 = 2131167285;
    public static int calendarResLowerL4 = 2131167527;
    public static int calendarResLowerL5 = 2131167914;
    public static int calendarResLowerL6 = 2131168269;

    /**
     * calendarResLowerL and calendarResLowerM are 98 apart, 2131165309 and 2131165407. Most
     * neighbouring lowercase base values differ only by single digits.
     */
    public static int calendarResLowerM = 2131165407;
    public static int calendarResLowerM0 = 2131165703;
    public static int calendarResLowerM1 = 2131165864;
    public static int calendarResLowerM2 = 2131166171;
    public static int calendarResLowerM3 = 2131167288;
    public static int calendarResLowerM4 = 2131167533;
    public static int calendarResLowerM5 = 2131167915;
    public static int calendarResLowerM6 = 2131168270;

    public static int calendarResLowerN = 2131165408;
    public static int calendarResLowerN0 = 2131165717;
    public static int calendarResLowerN1 = 2131165866;
    public static int calendarResLowerN2 = 2131166173;
    public static int calendarResLowerN3 = 2131167289;
    public static int calendarResLowerN4 = 2131167534;
    public static int calendarResLowerN5 = 2131167916;
    public static int calendarResLowerN6 = 2131168271;

    public static int calendarResLowerO = 2131165429;
    public static int calendarResLowerO0 = 2131165718;
    public static int calendarResLowerO1 = 2131165867;
    public static int calendarResLowerO2 = 2131166189;
    public static int calendarResLowerO3 = 2131167290;
    public static int calendarResLowerO4 = 2131167536;
    public static int calendarResLowerO5 = 2131167917;
    public static int calendarResLowerO6 = 2131168272;

    public static int calendarResLowerP = 2131165440;
    public static int calendarResLowerP0 = 2131165719;
    public static int calendarResLowerP1 = 2131165869;
    public static int calendarResLowerP2 = 2131166193;
    public static int calendarResLowerP3 = 2131167291;
    public static int calendarResLowerP4 = 2131167538;
    public static int calendarResLowerP5 = 2131167929;
    public static int calendarResLowerP6 = 2131168273;

    public static int calendarResLowerQ = 2131165448;
    public static int calendarResLowerQ0 = 2131165720;
    public static int calendarResLowerQ1 = 2131165871;
    public static int calendarResLowerQ2 = 2131166216;
    public static int calendarResLowerQ3 = 2131167293;
    public static int calendarResLowerQ4 = 2131167540;
    public static int calendarResLowerQ5 = 2131167931;
    public static int calendarResLowerQ6 = 2131168274;

    public static int calendarResLowerR = 2131165449;
    public static int calendarResLowerR0 = 2131165721;
    public static int calendarResLowerR1 = 2131165872;
    public static int calendarResLowerR2 = 2131166240;
    public static int calendarResLowerR3 = 2131167295;
    public static int calendarResLowerR4 = 2131167541;
    public static int calendarResLowerR5 = 2131167932;
    public static int calendarResLowerR6 = 2131168275;

    /**
     * calendarResLowerS6 at 2131168276 sits in a run of consecutive sixth positions from
     * calendarResLowerA6 at 2131168258 to calendarResLowerW6 at 2131168280. X6 then skips to
     * 2131168282.
     */
    public static int calendarResLowerS = 2131165451;
    public static int calendarResLowerS0 = 2131165722;
    public static int calendarResLowerS1 = 2131165874;
    public static int calendarResLowerS2 = 2131166242;
    public static int calendarResLowerS3 = 2131167296;
    public static int calendarResLowerS4 = 2131167542;
    public static int calendarResLowerS5 = 2131167933;
    public static int calendarResLowerS6 = 2131168276;

    public static int calendarResLowerT = 2131165458;
    public static int calendarResLowerT0 = 2131165723;
    public static int calendarResLowerT1 = 2131165886;
    public static int calendarResLowerT2 = 2131166243;
    public static int calendarResLowerT3 = 2131167297;
    public static int calendarResLowerT4 = 2131167543;
    public static int calendarResLowerT5 = 2131167937;
    public static int calendarResLowerT6 = 2131168277;

    public static int calendarResLowerU = 2131165461;
    public static int calendarResLowerU0 = 2131165724;
    public static int calendarResLowerU1 = 2131165892;
    public static int calendarResLowerU2 = 2131166244;
    public static int calendarResLowerU3 = 2131167304;
    public static int calendarResLowerU4 = 2131167544;
    public static int calendarResLowerU5 = 2131167942;
    public static int calendarResLowerU6 = 2131168278;

    public static int calendarResLowerV = 2131165465;
    public static int calendarResLowerV0 = 2131165725;
    public static int calendarResLowerV1 = 2131165893;
    public static int calendarResLowerV2 = 2131166245;
    public static int calendarResLowerV3 = 2131167305;
    public static int calendarResLowerV4 = 2131167551;
    public static int calendarResLowerV5 = 2131167943;
    public static int calendarResLowerV6 = 2131168279;

    public static int calendarResLowerW = 2131165466;
    public static int calendarResLowerW0 = 2131165726;
    public static int calendarResLowerW1 = 2131165896;
    public static int calendarResLowerW2 = 2131166248;
    public static int calendarResLowerW3 = 2131167306;
    public static int calendarResLowerW4 = 2131167552;
    public static int calendarResLowerW5 = 2131167944;
    public static int calendarResLowerW6 = 2131168280;

    public static int calendarResLowerX = 2131165467;
    public static int calendarResLowerX0 = 2131165727;
    public static int calendarResLowerX1 = 2131165897;
    public static int calendarResLowerX2 = 2131166272;
    public static int calendarResLowerX3 = 2131167307;
    public static int calendarResLowerX4 = 2131167553;
    public static int calendarResLowerX5 = 2131167945;
    public static int calendarResLowerX6 = 2131168282;

    /**
     * The Y group stops at calendarResLowerY5 and has no suffix 6, and the same holds for Z below.
     * These two groups have seven fields like the uppercase groups, so code that names
     * calendarResLowerY6 will not compile.
     */
    public static int calendarResLowerY = 2131165469;
    public static int calendarResLowerY0 = 2131165728;
    public static int calendarResLowerY1 = 2131165898;
    public static int calendarResLowerY2 = 2131166273;
    public static int calendarResLowerY3 = 2131167308;
    public static int calendarResLowerY4 = 2131167558;
    public static int calendarResLowerY5 = 2131167946;

    /**
     * This is the last letter group in the file. calendarResLowerZ5 at 2131167949 is one below
     * calendarResA5 at 2131167950, so lowercase and uppercase values interleave rather than
     * forming two separate ranges.
     */
    public static int calendarResLowerZ = 2131165472;
    public static int calendarResLowerZ0 = 2131165729;
    public static int calendarResLowerZ1 = 2131165905;
    public static int calendarResLowerZ2 = 2131166288;
    public static int calendarResLowerZ3 = 2131167310;
    public static int calendarResLowerZ4 = 2131167577;
    public static int calendarResLowerZ5 = 2131167949;

    /** Text size of the week header's day names (WeekHeaderView). */
    public static int week_header_text_size = R.dimen.week_header_text_size;

    /**
     * The holiday card height, width and top margin come from three separate dimens. Nothing here
     * ties height to width; each value is read on its own.
     */
    public static int holidayCardHeight = com.xiaomi.calendar.R.dimen.holiday_card_height;
    public static int holidayCardWidth = com.xiaomi.calendar.R.dimen.holiday_card_width;
    public static int holidayCardMarginTop = com.xiaomi.calendar.R.dimen.holiday_card_margin_top;
    /**
     * edge_tip_max_offset keeps the resource's snake_case name, as week_header_text_size does. It
     * holds a dimen identifier that needs a Resources lookup before it can be used as an offset in
     * pixels.
     */
    public static int edge_tip_max_offset = com.xiaomi.calendar.R.dimen.edge_tip_max_offset;
    // The week/day all-day strip (WeekAllDayEventsViewNew).
    public static int allDayVerticalPadding = com.xiaomi.calendar.R.dimen.all_day_vertical_padding;
    /**
     * Height, gap and padding of all-day events are separate dimens. allDayPadEventGap is a
     * distinct entry from allDayEventGap, so a layout that reads one does not pick up a change to
     * the other.
     */
    public static int allDayEventHeight = com.xiaomi.calendar.R.dimen.all_day_event_height;
    public static int allDayEventGap = com.xiaomi.calendar.R.dimen.all_day_event_gap;
    public static int allDayEventPadding = com.xiaomi.calendar.R.dimen.all_day_event_padding;
    public static int allDayPadEventGap = com.xiaomi.calendar.R.dimen.all_day_pad_event_gap;
    public static int superAiBackgroundRadius = com.xiaomi.calendar.R.dimen.all_day_super_ai_radius;
    /**
     * superAiBackgroundRadius reads all_day_super_ai_radius, while this field,
     * superAiBackgroundSize, reads all_day_super_ai_stroke. The value behind the size name is
     * therefore the stroke dimen.
     */
    public static int superAiBackgroundSize = com.xiaomi.calendar.R.dimen.all_day_super_ai_stroke;
}
