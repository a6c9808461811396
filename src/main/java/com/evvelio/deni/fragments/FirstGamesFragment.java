/*
 * Inflates the first page of game tiles and handles taps on its two tiles. The first tile starts
 * GameActivity with the int extra "game" set to 1 and finishes the current activity, so pressing
 * back in the game does not return to this screen. The second tile only shows a short toast saying
 * the game has not been unlocked yet.
 */
package com.evvelio.deni.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvelio.deni.GameActivity;
import com.evvelio.deni.R;

public class FirstGamesFragment extends Fragment implements OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_1, container,
                false);
        // The tile ids ll_game1 and ll_game2 recur in the other game pages; each fragment looks
        // them up only inside its own inflated layout.
        LinearLayout l1 = view.findViewById(R.id.ll_game1);
        LinearLayout l2 = view.findViewById(R.id.ll_game2);
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_game1:
                startActivity(new Intent(getActivity(), GameActivity.class).putExtra("game", 1));
                getActivity().finish();
                break;
            case R.id.ll_game2:
                Toast.makeText(getActivity(), "Вы ещё не открыли эту игру", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
