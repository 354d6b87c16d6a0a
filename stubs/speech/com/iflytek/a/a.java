// Stand-in for the speech SDK's state holder, which can't be had: only the player state type.
package com.iflytek.a;

public class a {
	public enum a_2 {
		IDLE, PLAYING, PAUSED
	}
}
