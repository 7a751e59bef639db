/*
 * Drives the back button from home through the exit and rate dialogs, the never-show-again box,
 * the drawer and pushed screens, and checks the interstitial ad retry log. Each test starts the
 * server, puts the device in Oslo and launches MainActivity past its splash. back() presses back,
 * runs the looper for a second and returns the latest dialog, or null if none has been shown.
 */
package com.studio.weather.forecast;

import static com.afollestad.materialdialogs.DialogAction.*;
import static com.studio.weather.forecast.AppHarness.*;
import static com.studio.weather.forecast.data.preferences.AppPreferences.*;
import static org.junit.Assert.*;
import static android.view.Gravity.END;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.CheckBox;

import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.forecast.ui.main.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackChainTest {
    private final Context app = app();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        giveLocation("Oslo", 59.91, 10.75);
        activity = launch();
    }

    /**
     * The dialog returned may be one shown by an earlier press, so a caller can compare against it
     * to tell that no new dialog appeared.
     */
    private MaterialDialog back() {
        activity.onBackPressed();
        settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backFromHomeShowsTheRateDialogOnTheEighthExitElseTheExitDialog() {
        // With the stored count at 6, the first press brings the exit dialog and the second, after
        // that one is cancelled, brings the rate dialog.
        setExitCount(app, 6);
        MaterialDialog exit = back();
        assertEquals(app.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
        exit.getActionButton(NEGATIVE).performClick();
        MaterialDialog rate = back();
        assertEquals(app.getString(R.string.lbl_rate_app_content), rate.getContentView().getText().toString());
        // Accepting must start a VIEW intent and turn the rate dialog off in preferences.
        rate.getActionButton(POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(isRateDialogEnabled(app));
    }

    @Test
    public void neverShowAgainKeptOnCancelThenBackFinishesAtOnce() {
        MaterialDialog exit = back();
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getActionButton(NEGATIVE).performClick();
        // Once the box is ticked and the dialog cancelled, the next back shows no new dialog (the
        // latest is still the same one) and finishes the activity.
        assertEquals(exit, back());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialTriesEachFallbackIdOnceThenGivesUp() {
        // From each log line containing "adsId", the token after "adsId: " is pulled out. The list
        // must equal the main id and its two retry ids, in that order, with none repeated.
        assertEquals(List.of(app.getString(R.string.interstitial_full_screen), app.getString(R.string.interstitial_full_screen_retry_1),
                app.getString(R.string.interstitial_full_screen_retry_2)), ShadowLog.getLogsForTag("WeatherForecast").stream()
                .filter(l -> l.msg.contains("adsId")).map(l -> l.msg.replaceAll("(?s).*adsId: (\\S+).*", "$1")).collect(toList()));
    }

    @Test
    public void backIsIgnoredUnderTheOverlayThenClosesTheDrawerThenPopsTheScreen() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(END, false);
        // Back with the drawer open gives no dialog; computeScroll and settle then let the close
        // run to its end.
        assertNull(back());
        drawer.computeScroll();
        settle();
        assertFalse(drawer.isDrawerOpen(END));
        click(activity, R.id.tv_unit_settings);
        assertNull(back());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(END));
        // A newly set-up activity is still on its splash, and back there must show no dialog.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
