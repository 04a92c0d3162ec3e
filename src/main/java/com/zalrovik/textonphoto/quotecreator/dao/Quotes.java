/*
 * Holds one quote record: an id, the quote text, its author and a favorite field. All are plain
 * fields that keep default values until set.
 */
package com.zalrovik.textonphoto.quotecreator.dao;

public class Quotes {
    int id;
    String quotes;
    String author;
    /**
     * This field is an int, not a boolean, and callers decide its values.
     */
    int favorite;

    public Quotes() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
