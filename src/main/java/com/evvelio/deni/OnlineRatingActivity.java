/*
 * Shows a leaderboard fetched from the rating server. onCreate starts a RatingTask, whose
 * doInBackground posts the stored token and balance as a form on a worker thread. It returns the
 * reply body, or null on an IOException. onPostExecute then runs on the main thread. It shows a
 * toast for null, or parses the body as a JSON array of objects with name and saldo into numbered
 * list rows.
 */
package com.evvelio.deni;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evvelio.deni.utils.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OnlineRatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        new RatingTask().execute();
    }

    private class RatingTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("token", UserPrefs.getInstance().getToken())
                    .add("saldo", String.valueOf(UserPrefs.getInstance().getBalance()))
                    .build();

            Request request = new Request.Builder()
                    .url("https://server.example/rating")
                    .post(formBody)
                    .build();
            try {
                // execute blocks until the reply arrives, which is why this runs in doInBackground
                // rather than on the main thread.
                response = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Null means the request threw, so no list adapter is set in that case.
            if (response == null) {
                Toast.makeText(OnlineRatingActivity.this, "Нет связи с сервером", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> rows = new ArrayList<>();
            try {
                JSONArray players = new JSONArray(response);
                // Rank is array position plus one, so rows keep the server's order. For example, a
                // first element {"name":"Аня","saldo":300000} becomes "1. Аня — 300000".
                for (int i = 0; i < players.length(); i++) {
                    JSONObject player = players.getJSONObject(i);
                    rows.add((i + 1) + ". " + player.getString("name") + " — " + player.getLong("saldo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(OnlineRatingActivity.this,
                    android.R.layout.simple_list_item_1, rows));
        }
    }
}
