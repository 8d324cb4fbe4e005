/*
 * Keeps one player's id, name, picture Uri string and counter in package-private fields that Sugar
 * persists, with plain getters and setters around them.
 */
package com.caldemex.gameOfKiss.entities;

import com.orm.SugarRecord;

/**
 * One player, stored by Sugar in the PERSON table. personId 1 and 2 are the two players.
 */
public class Person extends SugarRecord {
    int personId;
    /**
     * Starts as "", so a player who has not been named reads as an empty name, not null.
     */
    String name = "";
    /**
     * Null until a picture is stored, and null again once it is deleted. It holds a Uri in string
     * form.
     */
    String imageUri;
    int counter;

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
