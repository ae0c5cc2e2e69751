/*
 * Callback interface that delivers one integer result code through onLoginResult.
 */
package unnamed;

public interface LoginResultListener {
    public void onLoginResult(int resultCode);
}
