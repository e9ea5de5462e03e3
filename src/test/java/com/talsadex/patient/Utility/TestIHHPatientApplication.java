package com.talsadex.patient.Utility;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;

import stubserver.ApiServer;

/**
 * Robolectric uses this class in place of the manifest's IHHPatientApplication ("Test" + its name).
 * It does the host's part only: a fresh process (the managers' shared instances of a previous run dropped),
 * a fresh stand-in server on loopback, and the app's own API base setting pointed at it, before the app starts.
 */
public class TestIHHPatientApplication extends IHHPatientApplication {

    public static ApiServer server;

    private static TestIHHPatientApplication started;

    @Override
    public void onCreate() {
        if (started == this) {
            // the same app started again (a test's process restart): the server and its sessions stay
            super.onCreate();
            return;
        }
        started = this;
        try {
            Enumeration<URL> folders = IHHPatientApplication.class.getClassLoader().getResources("com/talsadex/patient/Manager");
            while (folders.hasMoreElements()) {
                for (String name : new File(folders.nextElement().toURI()).list()) {
                    if (name.endsWith(".class") && !name.contains("$") && !name.endsWith("Test.class")) {
                        clearStatics(Class.forName("com.talsadex.patient.Manager." + name.replace(".class", "")));
                    }
                }
            }
            clearStatics(Common.class);
            // the file provider keeps the roots it first read, under the files folder of that run
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            if (server != null) {
                server.stop();
            }
            ApiServer.trustCertificate();
            server = ApiServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("IHH_API_Base", MODE_PRIVATE).edit().putString("api_base_url", server.baseUrl()).commit();
        super.onCreate();
    }

    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }
}
