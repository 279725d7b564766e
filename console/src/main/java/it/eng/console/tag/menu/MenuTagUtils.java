package it.eng.console.tag.menu;

/**
 * Shared helper for the menu tags that place their icon by a right-edge slot.
 */
public class MenuTagUtils {

	// Right offset of a menu icon for the given slot; slot 0 is fixed at "18px"
	static String getPxPosition(int position) {
		if (position == 0) return "18px";
		return (18 + 32*position) + "px";
	}
}
