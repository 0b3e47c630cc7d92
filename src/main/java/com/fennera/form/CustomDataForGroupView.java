/*
 * Holds the values one group row displays: two bitmaps and four strings, which
 * CustomAdapterForGroupView.getView reads. Every field starts null and is filled only through the
 * setters. Nothing here formats or checks the strings, so callers must pass them already in
 * display form.
 */
package com.fennera.form;

import android.graphics.Bitmap;

public class CustomDataForGroupView {
    private Bitmap imageData_;

    private String textGroupName;
    private String textTrackTime;
    private String textDistance;
    private String textWalkTime;

    private Bitmap backImageData_;

    /**
     * Pairs with getImageData. The setter is spelled setImagaData, so callers must use that exact
     * name.
     */
    public void setImagaData(Bitmap image) {
        imageData_ = image;
    }

    public Bitmap getImageData() {
        return imageData_;
    }

    public String getTextGroupName() {
        return textGroupName;
    }

    public void setTextGroupName(String textGroupName) {
        this.textGroupName = textGroupName;
    }

    public String getTextTrackTime() {
        return textTrackTime;
    }

    public void setTextTrackTime(String textTrackTime) {
        this.textTrackTime = textTrackTime;
    }

    public String getTextDistance() {
        return textDistance;
    }

    public void setTextDistance(String textDistance) {
        this.textDistance = textDistance;
    }

    public String getTextWalkTime() {
        return textWalkTime;
    }

    public void setTextWalkTime(String textWalkTime) {
        this.textWalkTime = textWalkTime;
    }

    public Bitmap getBackImageData() {
        return backImageData_;
    }

    /**
     * Trailing icon, which the adapter places in the row's back-icon ImageView.
     */
    public void setBackImageData(Bitmap backImageData_) {
        this.backImageData_ = backImageData_;
    }
}
