/*
 * Builds a three- or four-line announcement of who kisses whom, and where, from two names and an
 * optional place phrase. The phrase's "you" or "other" keyword is swapped for a name before it is
 * chosen whether the place is shown as belonging to the second person.
 */
package com.caldemex.gameOfKiss.entities;

public class TextCreation {
    /**
     * Overwritten on every call, so it holds only the latest text.
     */
    String result;
    String willKiss = " will kiss ";
    String on = "on";
    String aposS = "'s";
    String newLine = "\n";
    String anyWhere = " anywhere ";

    public String getResultText(String name1, String name2, String place, boolean isContainsplace){
        // With no place, the text is three lines, e.g. "Ann", " will kiss ", "Bob". When
        // isContainsplace is true, place must be non-null, or contains throws.
        if (!isContainsplace){
            result = name1 + newLine + willKiss + newLine + name2;
        }
        else{
            // replace keywords you and other
            if (place.contains("you")) place = place.replace("you", name1);
            else if (place.contains("other")) place = place.replace("other", name2);


            // A "wants" phrase stands on its own, so the second name is left out.
            if (place.contains("wants")){
                result = name1 + newLine + willKiss + on + anyWhere + newLine + place;
            }
            else {
                // Otherwise the place is tied to the second name: "Bob" and "neck" give "Ann", "
                // will kiss on", "Bob's", "neck".
                result = name1 + newLine + willKiss + on + newLine + name2 + aposS + newLine + place;
            }
        }
        return result;
    }
}
