/*
 * Robolectric tests of the launcher and its menu screen: ads, the options toggle, start, back,
 * share, rate, more apps, and the stop of waiting for an app list once the menu is gone. Before
 * each test, Common's four static app lists are cleared so that lists filled by earlier tests do
 * not carry over, and the menu sees none. openMenu goes from the launcher's start button to the
 * menu and then idles the main looper so posted work runs before views are checked. nextStarted
 * turns the next started intent into a string, the target class or the data uri, so both kinds of
 * launch can be compared the same way.
 */
package com.oblera.prankfaceconversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblera.prankfaceconversations.activity.DefaultActivity;
import com.oblera.prankfaceconversations.activity.MainActivity;
import com.oblera.prankfaceconversations.activity.MenuActivity;
import com.oblera.prankfaceconversations.exit.services.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

    @Before
    public void noAppList() {
        clearAppLists();
    }

    static void clearAppLists() {
        // These lists are static, so they persist across tests in the same process unless cleared.
        Common.allAppsArrayList.clear();
        Common.withBannersArrayList.clear();
        Common.commonAllAppsArrayList.clear();
        Common.withoutBannersArrayList.clear();
    }

    /** Opens the launcher, taps its button and starts the menu it asked for, with its ads answered. */
    static MenuActivity openMenu() {
        DefaultActivity launcher = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        launcher.findViewById(R.id.startButton).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The start button must lead to the menu, and the menu is built from that same intent.
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // Runs everything posted to the main looper, such as ad callbacks, so the views hold their
        // loaded content when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static String nextStarted(MenuActivity menu) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Explicit intents have a component and yield the class name; intents without one yield
        // their data uri.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /**
     * Joins the text of every TextView under a view, depth first, one per line. Any other view
     * that is not a group yields an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    @Test
    public void menuShowsTestAdsAndTogglesOptions() {
        MenuActivity menu = openMenu();

        // Each container shows test-ad content once the looper has run.
        assertTrue(text(menu.findViewById(R.id.BannerContainer)).contains("Test Ad"));
        assertTrue(text(menu.findViewById(R.id.adViewContainer)).contains("Test Ad"));
        assertTrue(text(menu.findViewById(R.id.native_ad_container)).contains("Install"));
        // This card stays hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.Card_IPLPhotoAD).getVisibility());

        View options = menu.findViewById(R.id.RL_Options);
        // The image button toggles the options panel; two clicks return it to GONE.
        menu.findViewById(R.id.imgButtonImage).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        menu.findViewById(R.id.imgButtonImage).performClick();
        assertEquals(View.GONE, options.getVisibility());
    }

    @Test
    public void startOpensTheConversationListAndBackOpensTheLauncher() {
        MenuActivity menu = openMenu();
        menu.findViewById(R.id.Card_Start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(menu));

        menu = openMenu();
        // Back finishes the menu and starts the launcher.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals(DefaultActivity.class.getName(), nextStarted(menu));
    }

    @Test
    public void leftMenuStopsWaitingForTheAppList() {
        // The menu is built without a launch intent and taken all the way to destroy.
        Robolectric.buildActivity(MenuActivity.class).setup().pause().stop().destroy();
        // Moves the looper clock two seconds ahead so that any delayed task would be due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Duration.ZERO here means no task is still scheduled, so nothing keeps waiting after the
        // menu is gone.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MenuActivity menu = openMenu();
        menu.findViewById(R.id.Card_Share).performClick();
        // Share starts a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text sent is a fixed prefix followed by the app's store page link.
        assertEquals("Download App From here : https://play.google.com/store/apps/details?id=com.oblera.prankfaceconversations",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsAsksThenOpensTheStorePage() {
        MenuActivity menu = openMenu();
        menu.findViewById(R.id.txt_RateUs).performClick();
        // Tapping Rate Us shows a dialog titled with the rate_title string.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
        // AlertDialog delivers button clicks through a message on the main looper, so the looper
        // is idled before the started activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming opens the app's store page through a market uri.
        assertEquals("market://details?id=com.oblera.prankfaceconversations", nextStarted(menu));
    }

    @Test
    public void moreAppsWithNoListOpensTheMakersStorePage() {
        MenuActivity menu = openMenu();
        menu.findViewById(R.id.my_album).performClick();
        // With the app lists cleared, more apps opens a store search for the publisher instead.
        assertTrue(nextStarted(menu).startsWith("market://search?q=pub:"));
    }
}
