/*
 * Draws a symbol drawable whose text is swapped, just before each draw, for a glyph chosen by
 * today's value of calendar field 5. A static table maps the keys "1" to "31" to hexadecimal code
 * points. draw() looks up the entry, turns it into a string and writes it by reflection into the
 * inherited "iconText" field, then lets the superclass paint it.
 */
package com.android.calendar.homepage;

import android.graphics.Canvas;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.Logger;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import miuix.theme.symbol.SymbolDrawable;

public class DynamicSymbolDrawable extends SymbolDrawable {
    /**
     * Read-only after the static block, keyed by the decimal string of the calendar field; any
     * other key returns null.
     */
    private static final Map iconCodes;

    static {
        Map map = new HashMap();
        map.put("1", "F0049");
        map.put("2", "F004A");
        map.put("3", "F004B");
        map.put("4", "F004C");
        map.put("5", "F004D");
        map.put("6", "F004E");
        map.put("7", "F004F");
        map.put("8", "F0050");
        map.put("9", "F0051");
        map.put("10", "F0052");
        map.put("11", "F0053");
        map.put("12", "F0054");
        map.put("13", "F0055");
        map.put("14", "F0056");
        map.put("15", "F0057");
        map.put("16", "F0058");
        map.put("17", "F0059");
        map.put("18", "F005A");
        map.put("19", "F005B");
        map.put("20", "F005C");
        map.put("21", "F005D");
        map.put("22", "F005E");
        map.put("23", "F005F");
        map.put("24", "F0060");
        map.put("25", "F0061");
        map.put("26", "F0062");
        map.put("27", "F0063");
        map.put("28", "F0064");
        map.put("29", "F0065");
        map.put("30", "F0066");
        map.put("31", "F0067");
        // Wrapping the map makes later put calls throw UnsupportedOperationException, so the table
        // cannot change at run time.
        iconCodes = Collections.unmodifiableMap(map);
    }

    // Looks the field up in the class and then in its superclasses.
    private static Field findDeclaredField(Class cls, String name) throws NoSuchFieldException {
        try {
            return cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            Class superclass = cls.getSuperclass();
            if (superclass != null) {
                return findDeclaredField(superclass, name);
            }
            // The exception thrown here comes from the last class tried, Object, when no class in
            // the chain declares the field.
            throw e;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            String iconCode = (String) iconCodes.get(String.valueOf(Utils.getCurrentCalendar().get(5)));
            // Searching from getClass() means a subclass still reaches the field declared higher
            // up in SymbolDrawable.
            Field field = findDeclaredField(getClass(), "iconText");
            field.setAccessible(true);
            // A key missing from the table leaves iconCode null, and parseInt then throws
            // NumberFormatException, which this catch does not handle. Values above 0xFFFF come
            // back from toChars as two chars.
            field.set(this, new String(Character.toChars(Integer.parseInt(iconCode, 16))));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.d("Cal:D:DynamicSymbolDrawable", "RuntimeException e=" + e);
            throw new RuntimeException(e);
        }
        // The text is set first so that the superclass draws today's glyph in this same pass.
        super.draw(canvas);
    }
}
