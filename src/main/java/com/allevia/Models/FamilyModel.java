/*
 * Carries one family member's event record through the app as a plain bean. The no-argument
 * constructor and the setters let Gson and Firestore fill it, and the eight-argument constructor
 * builds a new entry before it has an id or eventMillisec. Every field is a String, so dates,
 * milliseconds and row ids must be parsed by whoever reads them.
 */
package com.allevia.Models;

/**
 * A family member and the event (birthday, anniversary or another) to be reminded of. Stored
 * locally, in Firestore and as Gson JSON between FamilyPopup and Family. The id is the local row
 * id as text.
 */
public class FamilyModel {
    /**
     * Null until setId is called, so an entry built with the eight-argument constructor has no row
     * id yet.
     */
    private String id;
    private String firebaseId;
    private String name;
    private String eventType;
    /**
     * Kept separately from eventMillisec, and neither setter updates the other. A caller that
     * changes one must change the other too.
     */
    private String eventDate;
    /**
     * Epoch milliseconds of the event, as text.
     */
    private String eventMillisec;
    private String relation;
    private String city;
    private String familyEmail;
    private String phoneNumber;

    public FamilyModel() {
    }

    /**
     * The parameter order differs from the field order: familyEmail comes before city and
     * phoneNumber. Since all parameters are Strings, swapped arguments compile silently. id and
     * eventMillisec stay null.
     */
    public FamilyModel(String firebaseId, String eventType, String eventDate, String name, String relation, String familyEmail, String city, String phoneNumber) {
        this.firebaseId = firebaseId;
        this.eventType = eventType;
        this.eventDate = eventDate;
        this.name = name;
        this.relation = relation;
        this.familyEmail = familyEmail;
        this.city = city;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventMillisec() {
        return eventMillisec;
    }

    /**
     * Takes the text form, so a caller holding a long passes String.valueOf(millis).
     */
    public void setEventMillisec(String eventMillisec) {
        this.eventMillisec = eventMillisec;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFamilyEmail() {
        return familyEmail;
    }

    public void setFamilyEmail(String familyEmail) {
        this.familyEmail = familyEmail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
