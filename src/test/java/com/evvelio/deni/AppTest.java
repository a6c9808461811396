/*
 * Robolectric tests that drive the app through clicks and check prefs, labels, toasts, started
 * intents and server state. Before each test the UserPrefs singleton is cleared and a new local
 * GameServer is started on port 443; after each test it is stopped. Network calls finish on
 * background threads, so await polls while idling the main looper until the result has landed. The
 * tests cover the name prompt, the options dialog, the rating list and its offline toast, the
 * locked second game, the slot payout, UserPrefs persistence and DeviceInfo helpers.
 */
package com.evvelio.deni;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.*;

import com.evvelio.deni.utils.DeviceInfo;
import com.evvelio.deni.utils.UserPrefs;

import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;
import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GameServer server;

    /**
     * Sets UserPrefs' private static field instance to null by reflection, so the next new
     * UserPrefs(...) plus load reads from storage again. The field name must match exactly, or
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void resetPrefs() throws Exception {
        java.lang.reflect.Field instance = UserPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds in all), idling the main looper each
     * round so posted work such as onPostExecute runs. The last assert fails the test on timeout.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        resetPrefs();
        // A new server per test starts with empty name and balance maps.
        server = new GameServer(443);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The looper is idled first so that a pending show or dismiss of the dialog takes effect. The
     * result is null when no fragment has the tag, as after cancel.
     */
    private static DialogFragment dialog(MainMenuActivity menu, String tag) {
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Answers the name dialog of a fresh menu start, then waits until the server holds the
     * expected name for this device's token. It checks that UserPrefs and the menu label agree
     * with it.
     */
    private void answerName(String typed, String name) throws Exception {
        MainMenuActivity menu = setupActivity(MainMenuActivity.class);
        DialogFragment dialog = dialog(menu, "name");
        ((EditText) dialog.getDialog().findViewById(R.id.etName)).setText(typed);
        dialog.getDialog().findViewById(R.id.ok).performClick();
        await(() -> name.equals(server.names.get(UserPrefs.getInstance().getToken())));
        assertEquals(name, UserPrefs.getInstance().getName());
        assertEquals(name, ((TextView) menu.findViewById(R.id.name)).getText().toString());
    }

    /**
     * An empty answer is expected to save the default "User". Clearing the name then makes the
     * next start ask again, and once "Деня" is saved a third start shows no dialog.
     */
    @Test
    public void startAsksTheNameUntilOneIsSaved() throws Exception {
        answerName("", "User");
        UserPrefs.getInstance().setName(null);
        answerName("Деня", "Деня");
        MainMenuActivity menu = setupActivity(MainMenuActivity.class);
        assertNull(dialog(menu, "name"));
        assertEquals("Деня", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        assertEquals(3, ((ViewPager) menu.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void optionsCloseOrOpenTheRating() {
        MainMenuActivity menu = setupActivity(MainMenuActivity.class);
        menu.findViewById(R.id.options).performClick();
        dialog(menu, "options").getDialog().findViewById(R.id.cancel).performClick();
        assertNull(dialog(menu, "options"));
        menu.findViewById(R.id.options).performClick();
        dialog(menu, "options").getDialog().findViewById(R.id.rating_table).performClick();
        Intent rating = shadowOf(menu).getNextStartedActivity();
        assertEquals(OnlineRatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(1, rating.getIntExtra("path", 0));
    }

    /**
     * Posts a form straight to the server, bypassing the app, and closes the response.
     */
    private static void post(String path, String token, String key, String value) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("https://server.example/" + path)
                .post(new FormBody.Builder().add("token", token).add(key, value).build()).build()).execute().close();
    }

    @Test
    public void ratingRanksPlayersByBalanceOrSaysTheServerIsDown() throws Exception {
        // Seeds token a named "Аня" with 300000 and unnamed token b with 5000. The rating activity
        // then posts this device's starting 100000, so three rows sorted by balance are expected,
        // with unnamed players shown as User.
        post("setname", "a", "name", "Аня");
        post("rating", "a", "saldo", "300000");
        post("rating", "b", "saldo", "5000");
        setupActivity(MainMenuActivity.class);
        ListView list = setupActivity(OnlineRatingActivity.class).findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1. Аня — 300000", list.getAdapter().getItem(0));
        assertEquals("2. User — 100000", list.getAdapter().getItem(1));
        assertEquals("3. User — 5000", list.getAdapter().getItem(2));

        // With the server stopped the request throws, the task returns null, and the toast
        // appears.
        server.stop();
        setupActivity(OnlineRatingActivity.class);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Нет связи с сервером", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheFirstGameIsOpen() {
        MainMenuActivity menu = setupActivity(MainMenuActivity.class);
        // getItem returns the same fragment the pager shows, so its view can be clicked directly.
        View page = ((FragmentPagerAdapter) ((ViewPager) menu.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
        page.findViewById(R.id.ll_game2).performClick();
        assertEquals("Вы ещё не открыли эту игру", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ll_game1).performClick();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Opening game 1 is expected to pass extra game = 1 and to finish the menu.
        assertEquals(1, game.getIntExtra("game", 0));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void spinCostsTheBetAndPaysThreeEqualSymbols() throws Exception {
        setupActivity(MainMenuActivity.class);
        GameActivity game = setupActivity(GameActivity.class);
        WheelView[] wheels = {game.findViewById(R.id.wheel1), game.findViewById(R.id.wheel2), game.findViewById(R.id.wheel3)};
        UserPrefs prefs = UserPrefs.getInstance();
        // With five symbols each spin has a 1 in 25 chance of a triple, so both payouts are likely
        // hit. Starting from 100000, even 90 losses leave 10000, so the bet check never blocks
        // these spins.
        for (int i = 0; i < 90; i++) {
            long before = prefs.getBalance();
            game.findViewById(R.id.spin).performClick();
            boolean same = wheels[0].getCurrentItem() == wheels[1].getCurrentItem()
                    && wheels[1].getCurrentItem() == wheels[2].getCurrentItem();
            assertEquals(before - 1000 + (same ? 20000 : 0), prefs.getBalance());
        }
        // The stub WheelView holds only the current item's view, at child index 0.
        assertNotNull(((ImageView) wheels[2].getChildAt(0)).getDrawable());
        long balance = prefs.getBalance();
        assertEquals(String.valueOf(balance), ((TextView) game.findViewById(R.id.balance)).getText().toString());
        // Reloading from storage must return the same balance, which shows that setBalance
        // persists it.
        prefs.load();
        assertEquals(balance, prefs.getBalance());

        // 500 is below the 1000 bet, so the spin must be refused with a toast and the balance left
        // unchanged.
        prefs.setBalance(500);
        game.findViewById(R.id.spin).performClick();
        assertEquals("Недостаточно средств для ставки", ShadowToast.getTextOfLatestToast());
        assertEquals(500, prefs.getBalance());

        game.onBackPressed();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userPrefsKeepDataAcrossStarts() throws Exception {
        // A first load is expected to give the defaults: balance 100000 and count 1.
        new UserPrefs(context).load();
        UserPrefs prefs = UserPrefs.getInstance();
        assertEquals(100000, prefs.getBalance());
        assertEquals(1, prefs.getCount());
        prefs.setToken("t1");
        prefs.setBalance(42);
        prefs.setCount(3);
        prefs.setName("Деня");
        // Dropping the singleton and loading again must read all four values back from storage.
        resetPrefs();
        new UserPrefs(context).load();
        prefs = UserPrefs.getInstance();
        assertEquals("t1 42 3 Деня", prefs.getToken() + " " + prefs.getBalance() + " " + prefs.getCount() + " " + prefs.getName());
    }

    @Test
    public void deviceFacts() {
        // The SIM country is used when set, an empty one falls back to the network country, and
        // both are upper-cased.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setNetworkCountryIso("ru");
        phone.setSimCountryIso("de");
        assertEquals("DE", DeviceInfo.getSimCountry(context));
        phone.setSimCountryIso("");
        assertEquals("RU", DeviceInfo.getSimCountry(context));

        // The manufacturer is capitalized and is not repeated when the model already starts with
        // it. So samsung with samsung SM-G991 gives Samsung SM-G991, while xiaomi with Mi 9 gives
        // Xiaomi Mi 9.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung SM-G991");
        assertEquals("Samsung SM-G991", DeviceInfo.getDeviceName());
        ShadowBuild.setManufacturer("xiaomi");
        ShadowBuild.setModel("Mi 9");
        assertEquals("Xiaomi Mi 9", DeviceInfo.getDeviceName());

        // null and whitespace-only strings count as blank.
        assertTrue(DeviceInfo.isBlank(null));
        assertTrue(DeviceInfo.isBlank(" "));
        assertFalse(DeviceInfo.isBlank("a"));
    }
}
