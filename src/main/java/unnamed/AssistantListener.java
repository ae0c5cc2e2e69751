package unnamed;

/**
 * Registered with a wallpaper assistant to follow its scan.
 */
public interface AssistantListener {
}
