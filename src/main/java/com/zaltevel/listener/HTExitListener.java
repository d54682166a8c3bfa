package com.zaltevel.listener;

public interface HTExitListener
{
	/** The game shows its own exit prompt. */
	public void onHTGameExit();

	/** The platform's exit page closed the game. */
	public void onHTThirdPartyExit();
}
