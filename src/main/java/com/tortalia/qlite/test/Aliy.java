/*
 * Sends each console line through Chat; each send listens on port 30000 until the peer connects.
 */
package com.tortalia.qlite.test;

import com.tortalia.qlite.controller.Chat;

import java.util.Scanner;

public class Aliy {
	public static void main(String[] args) {
		Chat c = new Chat(args.length > 0 ? args[0] : "172.16.6.80", 20000, 30000);

		Scanner sc = new Scanner(System.in);

		while (true) {
			String line = sc.nextLine();
			c.send(line);
		}
	}

}
