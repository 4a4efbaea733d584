package com.FenneTra.Woodworking.Projects;

/**
 * Navigation state shared by the app's screens; reset after every item launch.
 */
public final class NavigationState {

    public static boolean shown;

    public static int count;

    private NavigationState() {
    }
}
