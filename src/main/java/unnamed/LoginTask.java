package unnamed;

import java.util.concurrent.Callable;

/**
 * Login task.
 * 
 * 
 */
final class LoginTask implements Callable {
    private String username;

    private String password;

    private LoginManager sessionManager = LoginManager.getInstance();

    private boolean withCredentials = false;

    LoginTask() {
        this.withCredentials = false;
    }

    private Boolean attemptLogin() {
        boolean res = true;
        try {
            if (this.withCredentials) {
                this.sessionManager.loginWithApp(this.username, this.password);
            } else {
                this.sessionManager.autoLogin();
            }
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public final Object call() {
        return this.attemptLogin();
    }
}
