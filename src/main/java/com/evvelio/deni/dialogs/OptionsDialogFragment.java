/*
 * Shows an untitled options dialog with a close icon and a rating table entry. The close icon
 * dismisses the dialog; the rating table entry starts OnlineRatingActivity with the int extra
 * "path" set to 1 and then dismisses the dialog. Unlike the name dialog it stays cancelable, so
 * back presses and outside taps also close it.
 */
package com.evvelio.deni.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvelio.deni.OnlineRatingActivity;
import com.evvelio.deni.R;

public class OptionsDialogFragment extends DialogFragment implements OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.options_dialog, container,
                false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ImageView cancel = view.findViewById(R.id.cancel);
        TextView table = view.findViewById(R.id.rating_table);
        cancel.setOnClickListener(this);
        table.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.rating_table:
                // The extra is stored as an int, so the receiving activity has to read "path" with
                // getIntExtra.
                startActivity(new Intent(getActivity(), OnlineRatingActivity.class).putExtra("path",1));
                dismiss();
                break;
            default:
                break;
        }
    }
}
