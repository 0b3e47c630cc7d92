package com.fennera.form;

/**
 * Plain holder for one row of CustomTextAdapter: one text.
 */
public class CustomTextData {
    private String textData_;

    public void setTextData(String text) {
        textData_ = text;
    }

    public String getTextData() {
        return textData_;
    }
}
