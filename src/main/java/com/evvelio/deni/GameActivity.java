/*
 * Runs a three-reel slot machine whose balance is kept in UserPrefs.getInstance(), which
 * MainMenuActivity creates and loads. onCreate gives each of the three wheels its own SlotAdapter
 * over the same five drawables and shows the stored balance. Each spin charges BET, sets every
 * wheel to a random symbol, adds 20 times BET when all three match, then saves and shows the
 * result.
 */
package com.evvelio.deni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evvelio.deni.adapters.SlotAdapter;
import com.evvelio.deni.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import kankan.wheel.widget.WheelView;

public class GameActivity extends Activity implements OnClickListener {

    /**
     * Stake per spin. A triple adds 20000 after the 1000 has been taken, so a win nets +19000 and
     * any other result nets -1000.
     */
    private static final int BET = 1000;

    private final ArrayList<Integer> symbols = new ArrayList<>(Arrays.asList(R.drawable.slot1,
            R.drawable.slot2, R.drawable.slot3, R.drawable.slot4, R.drawable.slot5));
    private final Random random = new Random();
    private WheelView[] wheels;
    private TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        wheels = new WheelView[]{findViewById(R.id.wheel1),
                findViewById(R.id.wheel2), findViewById(R.id.wheel3)};
        // This is 80 dp in pixels, for example 160 on a screen of density 2.0, and the int cast
        // truncates any fraction.
        int slotHeight = (int) (80 * getResources().getDisplayMetrics().density);
        for (WheelView wheel : wheels)
            wheel.setViewAdapter(new SlotAdapter(this, symbols, slotHeight));
        balance = findViewById(R.id.balance);
        balance.setText(String.valueOf(UserPrefs.getInstance().getBalance()));
        findViewById(R.id.spin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long saldo = UserPrefs.getInstance().getBalance();
        // Below 1000, nothing is drawn, charged or saved, so a balance of 500 stays 500.
        if (saldo < BET) {
            Toast.makeText(this, "Недостаточно средств для ставки", Toast.LENGTH_SHORT).show();
            return;
        }
        for (WheelView wheel : wheels)
            wheel.setCurrentItem(random.nextInt(symbols.size()));
        saldo -= BET;
        // Wheels are compared by item index, which is the position in symbols.
        if (wheels[0].getCurrentItem() == wheels[1].getCurrentItem()
                && wheels[1].getCurrentItem() == wheels[2].getCurrentItem())
            saldo += 20 * BET;
        UserPrefs.getInstance().setBalance(saldo);
        balance.setText(String.valueOf(saldo));
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh menu and finishes this activity instead of calling super.
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
    }
}
