/*
 * Robolectric shadow that replaces VoiceTools' two callbacks. Each call appends "type vid" or
 * "type vid word" to a static list that the tests read and clear.
 */
package com.dravinex.publicFuc;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game side: what it would be told. */
@Implements(VoiceTools.class)
public class ShadowVoiceTools {
	/**
	 * Static, so it outlives each test; VoiceToolsTest clears it in setUp.
	 */
	static final List<String> calls = new ArrayList<>();

	@Implementation
	protected void fuck(int type, String vid) {
		calls.add(type + " " + vid);
	}

	@Implementation
	protected void fuckChina(int type, String vid, String word) {
		calls.add(type + " " + vid + " " + word);
	}
}
