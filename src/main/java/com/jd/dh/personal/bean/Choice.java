package com.jd.dh.personal.bean;

/**
 * One row of a picker wheel; the wheel shows toString(), which is the content.
 */
public class Choice {
    public long id;
    public String content;

    public Choice(long id, String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
