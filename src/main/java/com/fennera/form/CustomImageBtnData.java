/*
 * Carries what one image-button row needs. Its bitmaps and text are displayed by
 * CustomImageBtnAdapter. Its confirmation text and contact fields are passed to the dialog on tap.
 * Its date and contact number are matched against the track data during binding. strContractNoList
 * is written by the adapter in getView, not by whoever builds the item, and it is replaced each
 * time the row is bound.
 */
package com.fennera.form;

import android.graphics.Bitmap;

import com.fennera.xml.XmlDataClass;

import java.util.ArrayList;
import java.util.List;

public class CustomImageBtnData {
    private Bitmap imageData_;
    private String textData_;
    private Bitmap backImageData_;
    private String confirmText_;

    /**
     * Matched with equals against each track's contact number during binding, and passed to the
     * dialog when the icon is tapped.
     */
    private String strContact_no;
    private String strContact_date;
    private String strGroupNo;
    private String strIndexNo;
    /**
     * Compared with the schedule date after that date is trimmed. This value is not trimmed, so
     * surrounding spaces here prevent a match.
     */
    private String strDate;
    private String strSchNo;
    /**
     * Null until the adapter first binds the item, then holds the schedule numbers of matching
     * tracks from the latest bind.
     */
    private List<String> strContractNoList;

    public ArrayList<XmlDataClass.ContactToTable> getContactToList() {
        return contactToList;
    }

    public void setContactToList(ArrayList<XmlDataClass.ContactToTable> contactToList) {
        this.contactToList = contactToList;
    }

    /**
     * Passed as the last argument to the confirmation dialog on tap.
     */
    private String strContactFromTxt;
    private ArrayList<XmlDataClass.ContactToTable> contactToList;

    public String getStrContactFromTxt() {
        return strContactFromTxt;
    }

    public void setStrContactFromTxt(String strContactFromTxt) {
        this.strContactFromTxt = strContactFromTxt;
    }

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

    /**
     * Sent to the confirmation dialog as its text when the row icon is tapped.
     */
    public void setConfirmText(String confirmText) {
        confirmText_ = confirmText;
    }
}
