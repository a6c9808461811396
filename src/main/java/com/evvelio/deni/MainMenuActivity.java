/*
 * Prepares the shared UserPrefs state and shows the main menu. It constructs UserPrefs from the
 * application context, loads it, and stores a random UUID token when none exists. It then fills a
 * ViewPager with three game pages and sets the name label. With no saved name it opens the name
 * dialog under tag "name", and the options button opens the options dialog under tag "options".
 */
package com.evvelio.deni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evvelio.deni.dialogs.NameDialogFragment;
import com.evvelio.deni.dialogs.OptionsDialogFragment;
import com.evvelio.deni.fragments.FirstGamesFragment;
import com.evvelio.deni.fragments.SecondGamesFragment;
import com.evvelio.deni.fragments.ThirdGamesFragment;
import com.evvelio.deni.utils.UserPrefs;

import org.json.JSONException;

import java.util.UUID;

public class MainMenuActivity extends FragmentActivity implements OnClickListener {

    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The object is not kept. The lines below reach it only through UserPrefs.getInstance(),
        // so this call must come first.
        new UserPrefs(getApplicationContext());
        try {
            UserPrefs.getInstance().load();
        } catch (JSONException e) {
            // A JSONException is only printed, and startup goes on with whatever UserPrefs holds.
            e.printStackTrace();
        }
        // AppTest shows that setToken values survive a reload, so the token is made once and
        // reused on later starts.
        if (UserPrefs.getInstance().getToken() == null)
            UserPrefs.getInstance().setToken(UUID.randomUUID().toString());

        name = findViewById(R.id.name);
        findViewById(R.id.options).setOnClickListener(this);
        // One set of fragments is made per onCreate, and getItem hands back these same instances.
        final Fragment[] pages = {new FirstGamesFragment(), new SecondGamesFragment(), new ThirdGamesFragment()};
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        if (UserPrefs.getInstance().getName() == null)
            new NameDialogFragment().show(getSupportFragmentManager(), "name");
        // On a first start the name is still null here, so the label shows no text while the
        // dialog is open.
        updateName();
    }

    @Override
    public void onClick(View view) {
        new OptionsDialogFragment().show(getSupportFragmentManager(), "options");
    }

    public void updateName() {
        name.setText(UserPrefs.getInstance().getName());
    }
}
