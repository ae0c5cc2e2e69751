package unnamed;

/**
 * The side of the IPC that answers calls from the other process: invoke takes the call's
 * parameter and returns its result.
 */
public interface IpcCallback {
    String invoke(String parameter);
}
