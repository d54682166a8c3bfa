/*
 * Holds a feedback entry point whose body is empty, so calling it has no effect.
 */
package com.dravinex.game.feedback;

public class FeedBack {

	static public void  gotoFeedBack() {
	}
}
