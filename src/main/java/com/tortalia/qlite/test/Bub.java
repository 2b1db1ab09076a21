package com.tortalia.qlite.test;

import com.tortalia.qlite.controller.Chat;

public class Bub {
	public static void main(String[] args) {
		// Ports mirror Aliy's, so each side connects to the other's listening port.
		Chat c = new Chat(args.length > 0 ? args[0] : "172.16.6.80",30000,20000);
		while(true){
			String recMsg = c.receive();
			// Skips the empty string from errors and from an empty stream.
			if(recMsg!=null&&!recMsg.equals(""))
				System.out.println(recMsg);
		}
	}
}
