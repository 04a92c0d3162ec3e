package com.zalrovik.textonphoto.quotecreator.dao;

/**
 * One file inside a saved folder; the name holds its absolute path.
 */
public class FolderImageDetails {
    int id;
    String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
