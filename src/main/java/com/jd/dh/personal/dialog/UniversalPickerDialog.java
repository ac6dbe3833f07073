package com.jd.dh.personal.dialog;

import java.util.List;

public class UniversalPickerDialog {

    /**
     * The items of a wheel (shown by toString()) and the index it opens on.
     */
    public static class Input {
        public int defaultPosition;
        public List<?> list;

        public Input(int defaultPosition, List<?> list) {
            this.defaultPosition = defaultPosition;
            this.list = list;
        }
    }
}
