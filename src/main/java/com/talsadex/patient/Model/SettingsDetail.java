package com.talsadex.patient.Model;

/**
 * One row of a settings screen. type picks how the row is drawn (0 toggle, 1 counter, 2 label,
 * 3 button, 4 next, 5 section end); identifier tells which setting the row changes.
 */
public class SettingsDetail {

    private String name;
    private int type;
    private int value;
    private int identifier;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
