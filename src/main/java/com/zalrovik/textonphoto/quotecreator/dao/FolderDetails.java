package com.zalrovik.textonphoto.quotecreator.dao;

import java.util.ArrayList;

/**
 * One saved folder (backgrounds or fonts) and the files it holds. Fields stay 0 or null until set.
 */
public class FolderDetails {
    int id;
    String name;
    ArrayList<FolderImageDetails> alFolderImageDetails;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlFolderImageDetails(ArrayList<FolderImageDetails> alFolderImageDetails) {
        this.alFolderImageDetails = alFolderImageDetails;
    }
}
