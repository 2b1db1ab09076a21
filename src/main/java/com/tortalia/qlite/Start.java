/*
 * Program entry point; constructing ChatFrame builds and shows the chat window.
 */
package com.tortalia.qlite;

import com.tortalia.qlite.view.ChatFrame;

public class Start {

	public static void main(String[] args) {
		new ChatFrame();
	}

}
