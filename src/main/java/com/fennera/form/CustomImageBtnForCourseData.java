/*
 * Holds one course pin row's data. The display bitmaps and text are used by
 * CustomImageBtnForCourseAdapter. The pin fields are copied into Intent extras when the row icon
 * is tapped. Coordinates, dates and numbers are kept as strings and passed on unchanged, so
 * whatever format the builder uses reaches the report screen as is. The contact and schedule
 * fields repeat those of CustomImageBtnData and are set only through their setters.
 */
package com.fennera.form;

import android.graphics.Bitmap;

import java.util.List;

public class CustomImageBtnForCourseData {
    /**
     * Sent as the "Latitude" extra. Because it is a String, putExtra stores a String extra, which
     * the receiver reads with getStringExtra.
     */
    private String strLatitude ;
    /**
     * Sent as the "Longitude" extra, and stored as a String extra in the same way as the latitude.
     */
    private String strLongitude;
    /**
     * Sent as the "date" extra to the report screen.
     */
    private String strSpotDate;
    /**
     * Sent as the "localAddress" extra to the report screen.
     */
    private String strAddress;
    private Bitmap imageData_;
    /**
     * Shown as the row's caption, and not sent in the Intent.
     */
    private String textData_;


    private Bitmap backImageData_;
    /**
     * Sent as the "Contents" extra to the report screen.
     */
    private String confirmText_;

    /**
     * Sent as the "courseNo" extra.
     */
    private String strCourseNo;

    /**
     * Sent as the "processNo" extra.
     */
    private String strProcessNo;

    private String strContact_no;
    private String strContact_date;
    private String strGroupNo;
    private String strIndexNo;
    private String strDate;
    private String strSchNo;
    private List<String> strContractNoList;

    public String getStrCourseNo() {
        return strCourseNo;
    }

    public void setStrCourseNo(String strCourseNo) {this.strCourseNo = strCourseNo;}

    public String getStrProcessNo() {
        return strProcessNo;
    }

    public void setStrProcessNo(String strProcessNo) {this.strProcessNo = strProcessNo;}

    public String getStrLatitude() {
        return strLatitude;
    }

    public void setStrLatitude(String strLatitude) {this.strLatitude = strLatitude;}

    public String getStrLongitude() {
        return strLongitude;
    }

    public void setStrLongitude(String strLongitude) {this.strLongitude = strLongitude;}

    public String getStrSpotDate() {
        return strSpotDate;
    }

    public void setStrSpotDate(String strSpotDate) {this.strSpotDate = strSpotDate;}

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {this.strAddress = strAddress;}

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrSchNo() {
        return strSchNo;
    }

    public void setStrSchNo(String strSchNo) {
        this.strSchNo = strSchNo;
    }

    public List<String> getStrContractNoList() {
        return strContractNoList;
    }

    public void setStrContractNoList(List<String> strContractNoList) {
        this.strContractNoList = strContractNoList;
    }

    public String getStrIndexNo() {
        return strIndexNo;
    }

    public void setStrIndexNo(String strIndexNo) {
        this.strIndexNo = strIndexNo;
    }

    public String getStrGroupNo() {
        return strGroupNo;
    }

    public void setStrGroupNo(String strGroupNo) {
        this.strGroupNo = strGroupNo;
    }

    public String getStrContact_date() {
        return strContact_date;
    }

    public void setStrContact_date(String strContact_date) {
        this.strContact_date = strContact_date;
    }

    public String getStrContact_no() {
        return strContact_no;
    }

    public void setStrContact_no(String strContact_no) {
        this.strContact_no = strContact_no;
    }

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


    public void setTextData(String text) {
        textData_ = text;
    }

    public String getTextData() {
        return textData_;
    }


    public Bitmap getBackImageData() {
        return backImageData_;
    }

    public void setBackImageData(Bitmap backImageData_) {
        this.backImageData_ = backImageData_;
    }

    public String getConfirmText() {
        return confirmText_;
    }

    public void setConfirmText(String confirmText) {
        confirmText_ = confirmText;
    }

}
