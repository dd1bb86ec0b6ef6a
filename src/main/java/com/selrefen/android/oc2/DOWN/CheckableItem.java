/*
 * Holds a display name and a checked flag with no setters; DownListAdapter reads both to draw each
 * row.
 */
package com.selrefen.android.oc2.DOWN;

public class CheckableItem {

    private String name;
    private Boolean checked;

    public CheckableItem(String name, Boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public Boolean getChecked() {
        return checked;
    }
}
