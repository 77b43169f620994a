/*
 * Holds one relative or guardian record as six string properties with plain getters and setters,
 * and OlderEntity keeps a list of these as its Relatives. Nothing is validated or defaulted, so
 * every field starts as null and any value, null included, is stored as given.
 */
package com.talnovio.familytreasure.entity;

import java.io.Serializable;

public class GuardianEntity implements Serializable {

    /**
     * RelativesRegistrationID : string
     * Name : string
     * GuardianIdentityCard : string
     * Mobile : string
     * Address : string
     * EmergencyPhone : string
     */

    private String RelativesRegistrationID;
    /**
     * Field names match the JSON keys in the comment above letter for letter, capitals included,
     * and renaming one breaks that match.
     */
    private String Name;
    private String GuardianIdentityCard;
    private String Mobile;
    private String Address;
    private String EmergencyPhone;

    public String getRelativesRegistrationID() {
        return RelativesRegistrationID;
    }

    public void setRelativesRegistrationID(String RelativesRegistrationID) {
        this.RelativesRegistrationID = RelativesRegistrationID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getGuardianIdentityCard() {
        return GuardianIdentityCard;
    }

    public void setGuardianIdentityCard(String GuardianIdentityCard) {
        this.GuardianIdentityCard = GuardianIdentityCard;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getEmergencyPhone() {
        return EmergencyPhone;
    }

    public void setEmergencyPhone(String EmergencyPhone) {
        this.EmergencyPhone = EmergencyPhone;
    }
}
