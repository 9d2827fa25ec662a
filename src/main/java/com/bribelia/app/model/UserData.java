/*
 * Holds one user's profile and credential values as a mutable bean, filled by Gson from JSON or by
 * the full constructor and then read or changed through getters and setters. No method checks its
 * input, so nulls and empty strings pass through unchanged.
 */
package com.bribelia.app.model;

import com.google.gson.annotations.SerializedName;

public final class UserData {
   private String authToken;
   /**
    * Gson reads and writes this field under the JSON key firebase_token; every other field has no
    * annotation, so its key comes from the Gson instance's naming policy.
    */
   @SerializedName("firebase_token")
   private String firebaseToken;
   private String gender;
   /**
    * Primitive, so a JSON body without an id leaves it at 0 rather than null.
    */
   private int id;
   private String idToken;
   private String locale;
   private String name;
   private String email;
   private String phone;
   private String photo;
   private String provider;
   private String qbname;
   /**
    * Boxed unlike id, so an absent value stays null and callers unboxing it must check first.
    */
   private Integer qbid;

   /**
    * Gson can build instances through this no-argument constructor, leaving every field at its
    * default before assigning parsed values.
    */
   public UserData() {
   }

   /**
    * Most parameters are Strings in an order unlike the fields, so swapping two, such as phone and
    * email, still compiles and stores each in the other's field.
    */
   public UserData(int id, String name,
                   String email, String phone, String locale, String gender,
                   String photo, String provider,
                   String qbname,
                   Integer qbid,
                   String firebaseToken,
                   String authToken, String idToken) {
      this.id = id;
      this.name = name;
      this.email = email;
      this.phone = phone;
      this.locale = locale;
      this.gender = gender;
      this.photo = photo;
      this.provider = provider;
      this.qbname = qbname;
      this.qbid = qbid;
      this.firebaseToken = firebaseToken;
      this.authToken = authToken;
      this.idToken = idToken;
   }

   public final String getAuthToken() {
      return this.authToken;
   }

   public final String getEmail() {
      return this.email;
   }

   public final String getFirebaseToken() {
      return this.firebaseToken;
   }

   public final String getGender() {
      return this.gender;
   }

   public final int getId() {
      return this.id;
   }

   public final String getIdToken() {
      return this.idToken;
   }

   public final String getLocale() {
      return this.locale;
   }

   public final String getName() {
      return this.name;
   }

   public final String getPhone() {
      return this.phone;
   }

   public final String getPhoto() {
      return this.photo;
   }

   public final String getProvider() {
      return this.provider;
   }

   public final Integer getQbid() {
      return this.qbid;
   }

   public final String getQbname() {
      return this.qbname;
   }

   public final void setAuthToken(String authToken) {
      this.authToken = authToken;
   }

   public final void setEmail(String email) {
      this.email = email;
   }

   public final void setFirebaseToken(String firebaseToken) {
      this.firebaseToken = firebaseToken;
   }

   public final void setGender(String gender) {
      this.gender = gender;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setIdToken(String idToken) {
      this.idToken = idToken;
   }

   public final void setLocale(String locale) {
      this.locale = locale;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setPhone(String phone) {
      this.phone = phone;
   }

   public final void setPhoto(String photo) {
      this.photo = photo;
   }

   public final void setProvider(String provider) {
      this.provider = provider;
   }

   public final void setQbid(Integer qbid) {
      this.qbid = qbid;
   }

   public final void setQbname(String qbname) {
      this.qbname = qbname;
   }

   @Override
   public String toString() {
      // Labels the output User and prints authToken and idToken, but leaves out firebaseToken,
      // qbname and qbid.
      return "User(id=" + this.id + ", name=" + this.name + ", email=" + this.email + ", phone=" + this.phone + ", locale=" + this.locale + ", gender=" + this.gender + ", photo=" + this.photo + ", provider=" + this.provider + ", authToken=" + this.authToken + ", idToken=" + this.idToken + ")";
   }
}
