/*
 * Holds one row of a pinyin-sorted contact list: the name and section letter, plus the person's
 * photo, id, mobilephone and sex, all as strings.
 */
package com.dalnotix.baselibrary.sortListView;

/**
 * One row of a pinyin-sorted list: the person and the letter of the section it is filed under.
 */
public class SortModel {
    private String name;
    /**
     * PinyinComparator orders rows by this value alone and calls equals on it, so set it (a letter
     * or "#") on every row before sorting; a null here throws.
     */
    private String sortLetters;
    private String photo;
    private String id;
    private String mobilephone;
    private String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
