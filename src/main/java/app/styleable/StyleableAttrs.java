/*
 * Groups static int arrays by UI element kind (button, checkbox, layout, menu, preference, root
 * and toolbar), plus an int counter. All of them are shared through public, non-final fields.
 */
package app.styleable;

public abstract class StyleableAttrs {
    public static int[] buttonAttrs = {16842948, 16842987, 16842993, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969512, 2130970043, 2130970172, 2130970197};
    public static int[] checkboxAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] layoutAttrs = {16843173, 16843551, 16844359, 2130968719, 2130969495};
    public static int[] menuAttrs = {2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349};
    /**
     * Its first value repeats the first value of layoutAttrs, and the only value in rootAttrs is
     * the first value of buttonAttrs.
     */
    public static int[] preferenceAttrs = {16843173, 16844052};
    public static int[] rootAttrs = {16842948};
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    public static int sequence = 0;
    public static int[] toolbarAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969341, 2130969350, 2130969351, 2130969352, 2130970443};
}
