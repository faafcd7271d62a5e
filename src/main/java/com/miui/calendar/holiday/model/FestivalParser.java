package com.miui.calendar.holiday.model;

import java.util.List;

/** The festival list calls' reply shapes. */
public class FestivalParser {
    /** A locale's festival list and its version. */
    public static class FestivalAllBean {
        public long version;
        public List<FestivalSchema> festivals;
    }

    /** The reply of the list call: code 0 on success, data the encrypted FestivalAllBean JSON. */
    public static class FestivalListResponse {
        public int code;
        public String result;
        public String data;
    }

    public static class FestivalParseBean {
        public final int code;
        public final String result;
        public final FestivalAllBean data;

        public FestivalParseBean(int code, String result, FestivalAllBean data) {
            this.code = code;
            this.result = result;
            this.data = data;
        }
    }
}
