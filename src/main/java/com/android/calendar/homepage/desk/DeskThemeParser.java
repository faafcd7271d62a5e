package com.android.calendar.homepage.desk;

import java.util.ArrayList;
import java.util.List;

/** The theme image calls' reply shapes. */
public class DeskThemeParser {
    /** The desk theme call's reply: data is the encrypted ThemeAllBean JSON. */
    public static class ThemeImagesResponse {
        public int code;
        public String result;
        public String description;
        public String data;
    }

    /** A page of desk theme images by day; hasMore when later days exist. */
    public static class ThemeAllBean {
        public List<DeskThemeSchema> list = new ArrayList<>();
        public boolean hasMore;
    }

    public static class DeskThemeParseBean {
        public final String result;
        public final int code;
        public final String description;
        public final ThemeAllBean data;

        public DeskThemeParseBean(String result, int code, String description, ThemeAllBean data) {
            this.result = result;
            this.code = code;
            this.description = description;
            this.data = data;
        }
    }

    public static class WidgetImageBean {
        public List<WidgetImageSchema> list = new ArrayList<>();
    }

    public static class WidgetImageParseBean {
        public int code;
        public String description;
        public WidgetImageBean data;
    }
}
