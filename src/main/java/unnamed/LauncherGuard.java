package unnamed;

/**
 * Guards the wallpaper against launchers and against work after the user has exited the app.
 * exitFlag is raised when the user exits while SelroRixService keeps the process alive; the
 * download service and its receiver then end the process instead of working. isCheckDisabled tells whether taps on the wallpaper are delivered
 * without checking for a legal launcher.
 */
public final class LauncherGuard {
    public static final Flag exitFlag = new Flag();
    private static final boolean checkDisabled = false;

    private LauncherGuard() {
    }

    public static boolean isCheckDisabled() {
        return checkDisabled;
    }

    public static final class Flag {
        private volatile boolean active = false;

        public boolean isActive() {
            return this.active;
        }

        public void raise() {
            this.active = true;
        }
    }
}
