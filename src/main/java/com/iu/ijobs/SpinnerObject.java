package com.iu.ijobs;

/**
 * A spinner entry: the id that is sent, the name that is shown.
 */
public class SpinnerObject {
	private final String id;
	private final String name;

	public SpinnerObject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	/** The id of a spinner's selected entry; "0" (any) when the spinner has none. */
	public static String idOf(Object selected) {
		return selected == null ? "0" : ((SpinnerObject) selected).getId();
	}

	@Override
	public String toString() {
		return name;
	}
}
