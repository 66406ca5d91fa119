/*
 * Declares integer request codes as interface constants; the exit-game code is 1.
 */
package com.zalvolia.memorygame;

public interface RequestCode {
	
	int EXIT_GAME_REQUEST_CODE = 1;
	
}
