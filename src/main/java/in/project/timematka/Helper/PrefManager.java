/*
 * Wraps the private AppPref SharedPreferences file and stores the user's name, mail and number as
 * strings. Setters write with commit, and getters return an empty string when a key is unset.
 * clear empties the whole file.
 */
package in.project.timematka.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
    }

    public void setUserName(String userName) {
        // commit finishes the write before returning, so a PrefManager made right afterwards reads
        // the new value.
        pref.edit().putString("username", userName).commit();
    }

    public String getUserName() {
        return pref.getString("username", "");
    }

    public void setUsermail(String usermail) {
        pref.edit().putString("usermail", usermail).commit();
    }

    public String getUsermail() {
        return pref.getString("usermail", "");
    }

    public void setNumber(String number) {
        pref.edit().putString("number", number).commit();
    }

    public String getNumber() {
        return pref.getString("number", "");
    }

    public void clear() {
        pref.edit().clear().commit();
    }
}
