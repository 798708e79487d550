/*
 * Both entry points call StubServer.start. The plugin calls it first, and server() counts on later
 * calls returning the running instance. A startup failure is only printed at setup and becomes an
 * IllegalStateException at the first server() call.
 */
package com.cyvatix.testing;

import java.io.IOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.StubServer;

/**
 * Starts the replacement back-end (stubs/server) once per JVM, inside Robolectric's sandbox and
 * before the Application is created, so that the app's first requests already reach it. Registered
 * in META-INF/services; tests and the start command get the running server from server().
 * The JVM needs -Djdk.net.hosts.file=stubs/hosts and the trust store stubs/server/trust.p12.
 */
public class StubBackend implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            StubServer.start();
        } catch (IOException e) {
            // Tests that need the server fail in server(); the others run on.
            System.err.println("replacement server did not start: " + e);
        }
    }

    /**
     * Called from test field initializers, so a failure here fails the test instance as it is
     * constructed.
     */
    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("replacement server did not start (127.0.0.1:80/443 in use?)", e);
        }
    }
}
