/*
 * Stores the application context in a static field during onCreate and hands it out through a
 * Companion instance. Callers without a Context can then reach one once the app has started.
 */
package com.shantangjy.kcapp;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for code that has none of its own,
 * reached in the Kotlin companion form, AixiApplication.Companion.getAppContext().
 */
public class AixiApplication extends Application
{
    public static final Companion Companion = new Companion();

    private static Context appContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Android creates the Application before other components, and getApplicationContext keeps
        // the stored reference from pointing at a short-lived Context.
        appContext = getApplicationContext();
    }

    public static final class Companion
    {
        /** The application context, null before onCreate. */
        public Context getAppContext()
        {
            return appContext;
        }
    }
}
