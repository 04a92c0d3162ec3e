package com.zalrovik.textonphoto.quotecreator.dao;

import java.util.ArrayList;

/**
 * One quote category: its name and its quotes. Both are null until set.
 */
public class Category {
    String name;
    ArrayList<Quotes> alQuotes;

    public Category() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
