/*
 * Stand-in for Google+'s Person (see com.google.android.gms.plus.Plus): the profile fields that the app
 * reads. The sign-in stand-in has no account, so none is ever handed out.
 */
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    int getGender();

    String getBirthday();

    String getId();

    String getUrl();
}
