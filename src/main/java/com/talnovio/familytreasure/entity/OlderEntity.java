/*
 * Holds one customer record: sixteen string properties and a list of GuardianEntity relatives,
 * each with a plain getter and setter. The field names match the JSON keys listed in the comment
 * below, and the Relatives entry there has the same shape as GuardianEntity. No field is
 * validated, converted or defaulted, so all of them start as null.
 */
package com.talnovio.familytreasure.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, the Relatives list must hold serializable elements for the
 * whole record to serialize, and GuardianEntity is one.
 */
public class OlderEntity implements Serializable {

    /**
     * SmartCareID : string
     * CustomerName : string
     * CustomerSex : string
     * CustomerAge : string
     * CustomerIDCard : string
     * CustomerMobile : string
     * ConditionDescription : string
     * ConditionDescriptionOther : string
     * VerifyUserID : string
     * VerifyName : string
     * VerifyMobile : string
     * CustomerAddress : string
     * CareNumber : string
     * RepayInfo : string
     * PhotoID : string
     * Photo1 : string
     * Relatives : [{"RelativesRegistrationID":"string","Name":"string","GuardianIdentityCard":"string","Mobile":"string","Address":"string","EmergencyPhone":"string"}]
     */

    private String SmartCareID;
    private String CustomerName;
    private String CustomerSex;
    /**
     * CustomerAge is a string like every other field, so nothing here parses or range-checks it,
     * and numeric use must convert it first.
     */
    private String CustomerAge;
    private String CustomerIDCard;
    private String CustomerMobile;
    /**
     * ConditionDescription and ConditionDescriptionOther are independent strings, and neither
     * setter reads or clears the other.
     */
    private String ConditionDescription;
    private String ConditionDescriptionOther;
    /**
     * VerifyUserID, VerifyName and VerifyMobile are set separately, and nothing keeps them
     * consistent with one another.
     */
    private String VerifyUserID;
    private String VerifyName;
    private String VerifyMobile;
    private String CustomerAddress;
    private String CareNumber;
    private String RepayInfo;
    /**
     * PhotoID and Photo1 are held as plain strings, and this class neither loads nor checks them.
     */
    private String PhotoID;
    private String Photo1;
    /**
     * Null until setRelatives is called. It is the only non-string member and the only one that
     * holds other objects.
     */
    private List<GuardianEntity> Relatives;

    public String getSmartCareID() {
        return SmartCareID;
    }

    public void setSmartCareID(String SmartCareID) {
        this.SmartCareID = SmartCareID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getCustomerSex() {
        return CustomerSex;
    }

    public void setCustomerSex(String CustomerSex) {
        this.CustomerSex = CustomerSex;
    }

    public String getCustomerAge() {
        return CustomerAge;
    }

    public void setCustomerAge(String CustomerAge) {
        this.CustomerAge = CustomerAge;
    }

    public String getCustomerIDCard() {
        return CustomerIDCard;
    }

    public void setCustomerIDCard(String CustomerIDCard) {
        this.CustomerIDCard = CustomerIDCard;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerMobile(String CustomerMobile) {
        this.CustomerMobile = CustomerMobile;
    }

    public String getConditionDescription() {
        return ConditionDescription;
    }

    public void setConditionDescription(String ConditionDescription) {
        this.ConditionDescription = ConditionDescription;
    }

    public String getConditionDescriptionOther() {
        return ConditionDescriptionOther;
    }

    public void setConditionDescriptionOther(String ConditionDescriptionOther) {
        this.ConditionDescriptionOther = ConditionDescriptionOther;
    }

    public String getVerifyUserID() {
        return VerifyUserID;
    }

    public void setVerifyUserID(String VerifyUserID) {
        this.VerifyUserID = VerifyUserID;
    }

    public String getVerifyName() {
        return VerifyName;
    }

    public void setVerifyName(String VerifyName) {
        this.VerifyName = VerifyName;
    }

    public String getVerifyMobile() {
        return VerifyMobile;
    }

    public void setVerifyMobile(String VerifyMobile) {
        this.VerifyMobile = VerifyMobile;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String CustomerAddress) {
        this.CustomerAddress = CustomerAddress;
    }

    public String getCareNumber() {
        return CareNumber;
    }

    public void setCareNumber(String CareNumber) {
        this.CareNumber = CareNumber;
    }

    public String getRepayInfo() {
        return RepayInfo;
    }

    public void setRepayInfo(String RepayInfo) {
        this.RepayInfo = RepayInfo;
    }

    public String getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(String PhotoID) {
        this.PhotoID = PhotoID;
    }

    public String getPhoto1() {
        return Photo1;
    }

    public void setPhoto1(String Photo1) {
        this.Photo1 = Photo1;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible to every holder of
     * this entity.
     */
    public List<GuardianEntity> getRelatives() {
        return Relatives;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * here.
     */
    public void setRelatives(List<GuardianEntity> Relatives) {
        this.Relatives = Relatives;
    }
}
