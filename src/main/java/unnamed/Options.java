package unnamed;

/**
 * Game options. firstRun is true until a new game is started from the main menu.
 */
public final class Options {

	public static boolean firstRun = true;
}
