/*
 * Stand-in for the game engine's native bridge. The engine is the host program and is not
 * rebuilt: this prints each message sent to it on one line and keeps it for tests to read, and
 * answers the values that the engine holds (the example gives them).
 */
package com.privera.android.horque;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeBindings {
    /** Each message the engine received: its name first, then its arguments. */
    public static final List<Object[]> received = new ArrayList<Object[]>();
    public static String privateCode = "";
    public static String scene = "";
    public static String lastMission = "";

    public static void SendNativeMessage(String name, Object... args) {
        Object[] message = new Object[args.length + 1];
        message[0] = name;
        System.arraycopy(args, 0, message, 1, args.length);
        received.add(message);
        System.out.println("engine <- " + name + " " + Arrays.toString(args));
    }

    public static String GetPrivateCode() {
        return privateCode;
    }

    public static String GetScene() {
        return scene;
    }

    public static String GetLastMission() {
        return lastMission;
    }
}
