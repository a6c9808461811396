/*
 * Shows an untitled dialog that cannot be cancelled and asks for a player name. On OK the name, or
 * "User" when the field is empty, is stored in the UserPrefs singleton. A background task then
 * posts the stored token and name as a form to the setname endpoint, the hosting MainMenuActivity
 * is told to refresh its name, and the dialog closes. The task reads the name back from UserPrefs
 * rather than from the field, so setName has to run before execute.
 */
package com.evvelio.deni.dialogs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.evvelio.deni.MainMenuActivity;
import com.evvelio.deni.R;
import com.evvelio.deni.utils.UserPrefs;

import java.io.IOException;

public class NameDialogFragment extends DialogFragment implements OnClickListener {

    EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.name_dialog, container, false);
        // requestFeature only takes effect before the dialog's content view is set, which is why
        // the title is removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog, so OK is the only way out.
        setCancelable(false);

        TextView ok = view.findViewById(R.id.ok);
        nameInput = view.findViewById(R.id.etName);
        ok.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // Only an exactly empty field falls back to "User"; a name made only of spaces is
                // stored as typed.
                if (nameInput.getText().toString().equals(""))
                    UserPrefs.getInstance().setName("User");
                else
                    UserPrefs.getInstance().setName(nameInput.getText().toString());
                new SetNameTask().execute();
                ((MainMenuActivity) getActivity()).updateName();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Runs sendName on a background thread so the network call stays off the main thread.
     */
    private class SetNameTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return sendName(params);
        }

        protected String sendName(Void[] params) {
            String response = null;

            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("token", UserPrefs.getInstance().getToken())
                    .add("name", UserPrefs.getInstance().getName())
                    .build();

            Request request = new Request.Builder()
                    .url("https://server.example/setname")
                    .post(formBody)
                    .build();
            try {
                // execute blocks until the server replies; on an IOException the trace is printed
                // and null is returned.
                response = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }
    }
}
