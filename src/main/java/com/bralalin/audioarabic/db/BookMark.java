/*
 * A plain value object that carries a bookmark between BookMarkDBHandler and the screens; the
 * two-argument constructor leaves id at 0 until the handler reads the row back.
 */
package com.bralalin.audioarabic.db;

/**
 * One stored bookmark: its database id, the name shown in the list (ayah index and Arabic text)
 * and the row it opens, kept as a String.
 */
public class BookMark {

    /**
     * Set only by Get_BookMarks from the generated column; Add_BookMark never reads it, so a new
     * bookmark's id stays 0.
     */
    private int id;
    private String name;
    private String ayahIndex;

    public BookMark() {
    }

    public BookMark(String name, String ayahIndex) {
        this.name = name;
        this.ayahIndex = ayahIndex;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAyahIndex() {
        return ayahIndex;
    }

    public void setAyahIndex(String ayahIndex) {
        this.ayahIndex = ayahIndex;
    }
}
