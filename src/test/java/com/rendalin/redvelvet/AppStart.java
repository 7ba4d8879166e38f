/*
 * Runs the startup path once under Robolectric and prints each step instead of asserting. It
 * grants the three permissions, launches Intro and confirms the first dialog that appears. Then it
 * advances looper time so Intro starts the gallery, builds MainActivity from that intent, waits
 * for posts and prints the drawer titles.
 */
package com.rendalin.redvelvet;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, not a test: `mvn test -Dtest=AppStart` launches Intro as a phone's launcher does,
 * against the server stand-in, and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {
    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.url());
        grantPermissions();
        Intro intro = launch();
        System.out.println("Intro shows its picture and asks the server for its settings");

        // The dialog appears only after the server's replies are handled on the main looper, so
        // the looper is run until one exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " -> OK");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Intro starts the next screen after a delay of just under four seconds of looper time,
        // which this idle covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(intro).getNextStartedActivity();
        System.out.println("After 4 s Intro opens " + next.getComponent().getShortClassName());
        // Robolectric only records the started intent, so MainActivity is built from it by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = main.findViewById(R.id.rvMain);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        System.out.println("Gallery grid: " + grid.getAdapter().getItemCount() + " posts");

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) entries.append(i == 0 ? "" : ", ").append(drawer.getItem(i).getTitle());
        System.out.println("Drawer: " + entries);
    }
}
