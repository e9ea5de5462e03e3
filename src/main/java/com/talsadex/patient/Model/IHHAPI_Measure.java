/*
 * Describes one measure as Gson reads it. It holds a prompt, text formats, units, a numeric scale,
 * a precision and a default value, two colors, a preset list and several flags. The JSON key id
 * lands in objectId. copy lets an existing instance take over another's content while keeping its
 * own id. The getters and setters pass values through unchanged.
 */
package com.talsadex.patient.Model;

import com.google.gson.annotations.SerializedName;
import com.talsadex.patient.Model.Common.BaseModel;

import java.util.ArrayList;

public class IHHAPI_Measure extends BaseModel {
    /**
     * Gson maps the JSON key id to this field. copy never assigns it.
     */
    @SerializedName("id")
    private String objectId;
    private String name;
    private String prompt;
    /**
     * scale and precision are primitive ints, so a missing key leaves 0 rather than null. A caller
     * can't tell an absent value from a zero.
     */
    private int scale;
    private boolean reversed;
    /**
     * This is stored and returned by reference, and it stays null when the JSON has no presets.
     */
    private ArrayList<IHHAPI_Preset> presets;
    private boolean oncePerDay;
    private String summaryFormat;
    private String detailFormat;
    private String units;
    private String flavor;
    private String color;
    private String secondaryColor;
    private boolean surveyed;
    private String description;
    /**
     * This is a boxed Float and is null when absent. Unboxing it into a float without a check
     * throws NullPointerException.
     */
    private Float defaultValue;
    private String surveyMethod;
    private int precision;
    private boolean rescalable;

    /**
     * Copies every field except objectId from other, so after copy the two objects differ only by
     * id. presets is assigned by reference, so both objects then hold the same list, and adding a
     * preset through one shows in the other. A null other throws NullPointerException at the first
     * getter call.
     */
    public void copy(IHHAPI_Measure other) {
        this.name = other.getName();
        this.prompt = other.getPrompt();
        this.scale = other.getScale();
        this.reversed = other.isReversed();
        this.presets = other.getPresets();
        this.oncePerDay = other.isOncePerDay();
        this.summaryFormat = other.getSummaryFormat();
        this.detailFormat = other.getDetailFormat();
        this.units = other.getUnits();
        this.flavor = other.getFlavor();
        this.color = other.getColor();
        this.secondaryColor = other.getSecondaryColor();
        this.surveyed = other.isSurveyed();
        this.description = other.getDescription();
        this.defaultValue = other.getDefaultValue();
        this.surveyMethod = other.getSurveyMethod();
        this.precision = other.getPrecision();
        rescalable = other.isRescalable();
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * This returns the stored list itself, or null when none was set.
     */
    public ArrayList<IHHAPI_Preset> getPresets() {
        return presets;
    }

    public void setPresets(ArrayList<IHHAPI_Preset> presets) {
        this.presets = presets;
    }

    public boolean isOncePerDay() {
        return oncePerDay;
    }

    public void setOncePerDay(boolean oncePerDay) {
        this.oncePerDay = oncePerDay;
    }

    public String getSummaryFormat() {
        return summaryFormat;
    }

    public void setSummaryFormat(String summaryFormat) {
        this.summaryFormat = summaryFormat;
    }

    public String getDetailFormat() {
        return detailFormat;
    }

    public void setDetailFormat(String detailFormat) {
        this.detailFormat = detailFormat;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public boolean isSurveyed() {
        return surveyed;
    }

    public void setSurveyed(boolean surveyed) {
        this.surveyed = surveyed;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getSurveyMethod() {
        return surveyMethod;
    }

    public void setSurveyMethod(String surveyMethod) {
        this.surveyMethod = surveyMethod;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public boolean isRescalable() {
        return rescalable;
    }

    public void setRescalable(boolean rescalable) {
        this.rescalable = rescalable;
    }
}
