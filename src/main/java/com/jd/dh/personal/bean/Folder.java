package com.jd.dh.personal.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the picker: its name and its images.
 */
public class Folder {
    public String name;
    public List<Image> images = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }
}
