/*
 * Value holder for one FAQ or notice row, exposing only getters and turning the server's new-flag
 * string into a Boolean.
 */
package com.selrefen.android.oc2.LNB;

import android.text.TextUtils;

public class FaqNoticeItem {
    private String id;
    private Boolean isNew;
    private String title;
    private String regDate;
    private String contents;

    private String extra;

    public FaqNoticeItem(String id, String isNew, String title, String regDate, String contents, String extra) {
        this.id = id;
        // Only "Y" in either letter case marks the item new, so "y" gives true while "N", empty or
        // null give false.
        if(!TextUtils.isEmpty(isNew) && isNew.equalsIgnoreCase("Y")) this.isNew = true;
        else this.isNew = false;
        this.title = title;
        this.regDate = regDate;
        this.contents = contents;
        this.extra = extra;
    }

    public Boolean isNew() {
        return isNew;
    }
    public String getTitle() {
        return title;
    }
    public String getRegDate() {
        return regDate;
    }
    public String getContents() {
        return contents;
    }
}
