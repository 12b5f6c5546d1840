/*
 * Holds one internet source's details as strings, with a getter and setter for each. Codes stay in
 * their text form. InternetSourceActivity treats internetType "1" as wireless, wifiType "3" as
 * paid, and users "1" to "3" as audiences, and it parses users as an integer. gpsCodes is split on
 * its comma to get the two coordinates.
 */
package com.obrovel.ugandainternet;

public class InternetSource {
    /**
     * Fields are package-private, so code in this package can read them without the accessors.
     * Display code calls equals, isEmpty or split on note, password, wifiType, internetType,
     * uploader and gpsCodes, so these must not be null when a source is shown.
     */
    String id, internetName, place, internetSpeed, rating, password, users, uploader, internetType,
            wifiType, internetProvider, note, gpsCodes, verifiedState, happyUsers, unhappyUsers;

    public String getInternetProvider() {
        return internetProvider;
    }

    public void setInternetProvider(String internetProvider) {
        this.internetProvider = internetProvider;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInternetName() {
        return internetName;
    }

    public void setInternetName(String internetName) {
        this.internetName = internetName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getInternetSpeed() {
        return internetSpeed;
    }

    public void setInternetSpeed(String internetSpeed) {
        this.internetSpeed = internetSpeed;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getInternetType() {
        return internetType;
    }

    public void setInternetType(String internetType) {
        this.internetType = internetType;
    }

    public String getWifiType() {
        return wifiType;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }

    public String getGpsCodes() {
        return gpsCodes;
    }

    public void setGpsCodes(String gpsCodes) {
        this.gpsCodes = gpsCodes;
    }

    public String getVerifiedState() {
        return verifiedState;
    }

    public void setVerifiedState(String verifiedState) {
        this.verifiedState = verifiedState;
    }

    public String getHappyUsers() {
        return happyUsers;
    }

    public void setHappyUsers(String happyUsers) {
        this.happyUsers = happyUsers;
    }

    public String getUnhappyUsers() {
        return unhappyUsers;
    }

    public void setUnhappyUsers(String unhappyUsers) {
        this.unhappyUsers = unhappyUsers;
    }
}
