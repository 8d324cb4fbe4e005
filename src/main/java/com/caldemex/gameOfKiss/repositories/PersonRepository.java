/*
 * Loads and saves Person records through Person.find and save, looking them up by person_id. Every
 * setter helper writes to the database straight away.
 */
package com.caldemex.gameOfKiss.repositories;

import android.net.Uri;

import com.caldemex.gameOfKiss.entities.Person;

import java.util.List;

public class PersonRepository {
    public Person getPerson(int person_id){
        List<Person> persons = Person.find(Person.class, " person_id = ?", String.valueOf(person_id));
        Person person;
        // Only the first match is used, and a missing id gives a fresh unsaved Person.
        if (persons.size() > 0) person = persons.get(0);
        else person = new Person();
        person.setPersonId(person_id);
        // The counter returned is always 0, even for a stored person; it is not persisted until
        // savePerson runs.
        person.setCounter(0);
        return person;
    }

    public void saveImageUriToDb(Person person, Uri uri_to_save){

        // A null Uri stores null, which clears the saved image.
        String string_uri_to_save = null;
        if (uri_to_save != null) string_uri_to_save = uri_to_save.toString();
        person.setImageUri(string_uri_to_save);
        savePerson(person);
    }
    public void savePerson (Person person){
        person.save();
    }

    public void saveNameToDb(Person person, String string_to_save){
        person.setName(string_to_save);
        savePerson(person);
    }

}
