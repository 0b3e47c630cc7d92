package com.fennera.form;

import android.graphics.Bitmap;

/**
 * Plain holder for one row of CustomAdapter: a leading icon, a text and a trailing bitmap.
 */
public class CustomData {
    private Bitmap imageData_;
    private String textData_;
    private Bitmap backImageData_;

    public void setImagaData(Bitmap image) {
        imageData_ = image;
    }

    public Bitmap getImageData() {
        return imageData_;
    }

    public void setTextData(String text) {
        textData_ = text;
    }

    public String getTextData() {
        return textData_;
    }

    public void setBackImageData(Bitmap image) {
        backImageData_ = image;
    }

    public Bitmap getBackImageData() {
        return backImageData_;
    }
}
