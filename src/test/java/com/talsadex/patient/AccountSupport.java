package com.talsadex.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.gson.JsonObject;
import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderBaseAdapter;
import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Model.SettingsDetail;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Test-side help for the account jobs: the stand-in's account state, and rows of the app's section lists. */
public final class AccountSupport {

    private AccountSupport() {
    }

    public static Store store() {
        return TestIHHPatientApplication.server.store();
    }

    /** The seeded patient's account as the stand-in holds it (username, password, restricted). */
    public static JsonObject account() {
        return store().items("accounts").get(0);
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server side marks the seeded account as one whose sessions are restricted. */
    public static void restrictAccount() {
        synchronized (store()) {
            ((JsonObject) field(store(), "db")).getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("restricted", true);
        }
    }

    /** The server side drops every session it gave out, as when they expire. */
    public static void expireSessions() {
        synchronized (store()) {
            ((Map<?, ?>) field(store(), "sessions")).clear();
        }
    }

    /**
     * A sign-out sets the app's API base back to its built-in production address; the host points it at the
     * stand-in again (as the test application does at start) so no later call leaves loopback. Returns what the
     * app had stored when it signed out.
     */
    public static List<String> keepApiBaseOnSignOut() {
        List<String> seen = new ArrayList<>();
        AppHost.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                android.content.SharedPreferences p = context.getSharedPreferences("IHH_API_Base", Context.MODE_PRIVATE);
                seen.add(p.getString("api_base_url", null));
                p.edit().putString("api_base_url", TestIHHPatientApplication.server.baseUrl()).commit();
            }
        }, new IntentFilter("com.talsadex.patient.USER_LOGGED_OUT"));
        return seen;
    }

    /** The row view of a section list for the item whose identifier is given, built by the list's own adapter. */
    public static SectionHeaderBaseAdapter adapter(SectionHeaderListView list) {
        return (SectionHeaderBaseAdapter) field(list, "adapter");
    }

    public static View settingsRow(SectionHeaderListView list, int identifier) {
        SectionHeaderBaseAdapter adapter = adapter(list);
        for (int s = 0; s < adapter.numberOfSections(); s++) {
            for (int r = 0; r < adapter.numberOfRowsInSection(s); r++) {
                if (((SettingsDetail) adapter.getRowItem(s, r)).getIdentifier() == identifier) {
                    return adapter.getRowView(s, r, null, list.mListView);
                }
            }
        }
        throw new AssertionError("no row " + identifier);
    }
}
