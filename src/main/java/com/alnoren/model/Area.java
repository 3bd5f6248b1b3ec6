/*
 * Serializable holder for one area's numeric size values, descriptive codes and Row array, whose
 * accessors read and write the fields directly and check nothing.
 */
package com.alnoren.model;

import java.io.Serializable;

public class Area implements Serializable {
    private static final long serialVersionUID = 1714164187985175100L;

    private int Number;
    private String AreaCategoryCode;
    private String Description;
    /**
     * A separate int that this class never derives from Rows, so the two can disagree.
     */
    private int NumberOfSeats;
    private int Height;
    private int Width;

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getAreaCategoryCode() {
        return AreaCategoryCode;
    }

    public void setAreaCategoryCode(String areaCategoryCode) {
        AreaCategoryCode = areaCategoryCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getNumberOfSeats() {
        return NumberOfSeats;
    }

    public void setNumberOfSeats(int numberOfSeats) {
        NumberOfSeats = numberOfSeats;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    /**
     * Returns the stored array itself, so edits made through it change this Area; Rows is declared
     * below the accessors but is an ordinary field like the rest.
     */
    public Row[] getRows() {
        return Rows;
    }

    public void setRows(Row[] rows) {
        Rows = rows;
    }

    /**
     * Default Java serialization writes this array with the other fields, which works only if
     * every non-null element's runtime class is serializable.
     */
    private Row[] Rows;

}
