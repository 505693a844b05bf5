package com.example.support;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.manager.ManagerActivity;
import com.example.stub.WebServer;

import org.robolectric.Robolectric;

/**
 * Opens a screen from the home tab as the user does: a tile of the built-in default menu (the
 * server's menu reply is empty), or an app of 更多's catalogue.
 */
public final class Menus {

    private Menus() {
    }

    /** The home tab's grid with the default menu: 投资机构 is tile 3, 融资 tile 6, 更多 tile 9. */
    public static MainTabActivity home() {
        WebServer.reply("AppCaiDang/newSelectSyCaiDang.html", "{\"data\":[]}");
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** Taps the default menu's tile at a position and opens the screen it started. */
    public static <T extends Activity> T tile(int position, Class<T> target) {
        MainTabActivity home = home();
        ((GridView) home.findViewById(R.id.rv_index_menu)).performItemClick(null, position, position);
        return Screens.follow(home, target);
    }

    /** 更多's catalogue answers with one app; taps it and returns what the catalogue started. */
    public static Intent catalogue(String title, String className) {
        WebServer.reply("AppCaiDang/newYygl.html", "{\"data\":[{\"CLASSIFICATION\":\"数据中心\",\"list\":[{\"ID\":\"40\","
                + "\"TITLENAME\":\"" + title + "\",\"ICONIMAGENAME\":\"ic_zx\",\"CLASSNAME_AD\":\"" + className + "\"}]}]}");
        ManagerActivity manager = tile(9, ManagerActivity.class);
        RecyclerView apps = manager.findViewById(R.id.rv_manager);
        Await.until(() -> apps.getAdapter().getItemCount() == 2);
        Rows.recyclerRow(apps, 1).performClick();
        return Started.next(manager);
    }

    /** Opens the screen that 更多's catalogue started for an app. */
    public static <T extends Activity> T fromCatalogue(String title, Class<T> target) {
        return Robolectric.buildActivity(target, catalogue(title, target.getName())).setup().get();
    }
}
