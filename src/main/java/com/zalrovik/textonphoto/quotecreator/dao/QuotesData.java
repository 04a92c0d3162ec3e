/*
 * Wraps a list of Quotes. The same list reference is stored and returned, and it is null until
 * set.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

import java.util.ArrayList;

public class QuotesData {
    ArrayList<Quotes> alQuotes;

    public QuotesData() {
    }

    public ArrayList<Quotes> getAlQuotes() {
        return alQuotes;
    }

    public void setAlQuotes(ArrayList<Quotes> alQuotes) {
        this.alQuotes = alQuotes;
    }
}
