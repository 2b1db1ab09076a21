/*
 * Starts Aliy and then Bub as daemon threads on the loopback address, with System.in replaced by
 * three typed lines and System.out captured, and checks that what Bub prints equals exactly those
 * lines in order.
 */
package com.tortalia.qlite.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AliyBubTest {

	@Test
	public void bubPrintsEachLineTypedIntoAliy() throws Exception {
		// The real streams are kept so the finally block restores them even when the assertion
		// fails.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("first\nsecond\nthird\n".getBytes()));
			System.setOut(new PrintStream(printed, true));
			String[] args = { "127.0.0.1" };
			// Aliy reads all its input at once and waits in send until Bub connects.
			Thread aliy = new Thread(() -> Aliy.main(args));
			aliy.setDaemon(true);
			aliy.start();
			// "first" is typed before Bub starts.
			Thread.sleep(1000);
			Thread bub = new Thread(() -> Bub.main(args));
			bub.setDaemon(true);
			bub.start();
			String expected = String.format("first%nsecond%nthird%n");
			// Polls every 100 ms for up to about ten seconds before the final assertion.
			for (int i = 0; i < 100 && !printed.toString().equals(expected); i++)
				Thread.sleep(100);
			assertEquals(expected, printed.toString());
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
	}
}
