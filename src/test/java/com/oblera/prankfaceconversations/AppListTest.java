/*
 * Runs AppListLoader against a local HTTP server that serves a JSON file from disk, then checks
 * the four Common lists, the menu grid and the full list screen under Robolectric. Each test gets
 * a server on a free loopback port, stopped afterwards. load waits for the loader thread and then
 * drains the main looper, where the loader's fill task runs.
 */
package com.oblera.prankfaceconversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblera.prankfaceconversations.activity.MenuActivity;
import com.oblera.prankfaceconversations.exit.SettingActivity;
import com.oblera.prankfaceconversations.exit.services.AppListLoader;
import com.oblera.prankfaceconversations.exit.services.Common;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The promoted-apps list, served from the stand-in's own file on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private HttpServer server;

    @Before
    public void serveTheStandIn() throws Exception {
        // Read relative to the working directory, so tests must run from the directory that holds
        // stubs/applist.
        final byte[] list = Files.readAllBytes(Paths.get("stubs/applist/applist.json"));
        // Port 0 asks the system for any free port; tests read the real one back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/applist.json", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.start();
        // The unreachable-address test expects empty lists afterwards, and the loader leaves them
        // untouched on failure, so that test relies on this call running first.
        LauncherMenuTest.clearAppLists();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void load(String address) throws InterruptedException {
        AppListLoader loader = new AppListLoader(address);
        loader.start();
        // Waits at most 20000 ms; by then the fill task has been posted, not run.
        loader.join(20000);
        // Runs the task the loader posted to the main looper; without this the lists would not
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loaderFillsTheFourLists() throws Exception {
        load("http://127.0.0.1:" + server.getAddress().getPort() + "/applist.json");
        assertEquals(3, Common.allAppsArrayList.size());
        assertEquals(1, Common.withBannersArrayList.size());
        assertEquals(2, Common.commonAllAppsArrayList.size());
        assertEquals(1, Common.withoutBannersArrayList.size());
        assertEquals("com.example.fakechat", Common.commonAllAppsArrayList.get(0).getPackageName());
    }

    @Test
    public void unreachableAddressLeavesTheListsEmpty() throws Exception {
        int port = server.getAddress().getPort();
        // Stopping the server first makes the connection fail, so the loader logs an IOException
        // and posts nothing.
        server.stop(0);
        load("http://127.0.0.1:" + port + "/applist.json");
        assertTrue(Common.allAppsArrayList.isEmpty());
        assertTrue(Common.commonAllAppsArrayList.isEmpty());
    }

    @Test
    public void menuShowsTheGridAndMoreAppsOpensTheList() throws Exception {
        load("http://127.0.0.1:" + server.getAddress().getPort() + "/applist.json");
        MenuActivity menu = LauncherMenuTest.openMenu();
        // Advances the main looper two seconds so tasks the menu schedules within that time run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.card_view).getVisibility());
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.AllApps_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measuring and laying out makes the RecyclerView create its child rows, which getChildAt
        // needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals("Fake Chat Maker", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.fakechat", shadowOf(menu).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.txt_MoreApps).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the list finishes the menu, which is why SettingActivity's Back starts it again.
        assertTrue(menu.isFinishing());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // SettingActivity sets the RecyclerView itself as its content, so it is the first child of
        // android.R.id.content.
        RecyclerView list = (RecyclerView) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getItemCount());
        setting.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
