/*
 * Keeps the player's token, balance ("saldo"), count and name in one JSON object, stored as a
 * string under the "Preferences" key of the default SharedPreferences. The first UserPrefs
 * constructed becomes the instance that getInstance returns. load must be called on it before any
 * getter or setter, because load creates both prefs and data. Each setter changes the JSON and
 * then writes the whole object back.
 */
package com.evvelio.deni.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrefs extends ContextWrapper {

    /**
     * Set only by the first constructor call; later instances never replace it, and it stays null
     * until one is built.
     */
    private static UserPrefs instance = null;
    private Context context = null;
    private SharedPreferences prefs;

    private JSONObject data = null;
    public UserPrefs(Context base) {
        super(base);
        context = base;
        if (instance == null)
            instance = this;
    }

    public static UserPrefs getInstance() {
        return instance;
    }

    public void load() throws JSONException {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonData = prefs.getString("Preferences", null);
        // Stored JSON is parsed as it is, and a malformed string makes load throw JSONException.
        if (jsonData != null)
            data = new JSONObject(jsonData);
        else {
            data = new JSONObject();
            // Putting null into a JSONObject removes the key, so a fresh object holds only saldo
            // and count until a token and a name are set.
            data.put("token", null);
            // A fresh player starts with a balance of 100000 and a count of 1.
            data.put("saldo", 100000);
            data.put("count", 1);
            data.put("name", null);
        }
    }

    private void save() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Preferences", data.toString());
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public void setCount(int count) {
        try {
            data.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public void setBalance(long balance) {
        try {
            data.put("saldo", balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public void setToken(String token) {
        try {
            data.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public void setName(String name) {
        try {
            data.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public String getToken() {
        String token = null;
        try {
            // With no token stored, as in a fresh profile, getString throws, the trace is printed
            // and null is returned.
            token = data.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    public long getBalance() {
        // Falls back to 100000, the same starting balance that load writes, when the key is
        // missing or holds a value that is not a number.
        long saldo = 100000;
        try {
            saldo = data.getLong("saldo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return saldo;
    }

    public int getCount() {
        // Falls back to 1, the starting count that load writes, when the key is missing or holds a
        // value that is not a number.
        int count = 1;
        try {
            count = data.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    public String getName() {
        String name = null;
        try {
            // Stays null until setName has stored a non-null name.
            name = data.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }
}
