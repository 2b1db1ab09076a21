/*
 * Opens real QLite windows through Start, sets their private fields by reflection and clicks their
 * buttons with synthetic mouse events, then checks two-way messaging and two failure cases. The
 * waiting helpers poll every 100 ms for about ten seconds rather than sleeping a fixed time.
 */
package com.tortalia.qlite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tortalia.qlite.Start;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Drives QLite windows opened by Start; ports stay below 32768 so a polling receive never
 * connects to itself.
 */
public class ChatFrameTest {

	@Test
	public void twoWindowsExchangeMessages() throws Exception {
		ChatFrame a = start();
		ChatFrame b = start();
		// Ports cross: A sends to 21002, where B receives, and B sends to 21001, where A receives.
		save(a, "21002", "21001");
		save(b, "21001", "21002");
		awaitChat(a);
		awaitChat(b);

		send(a, "hello from A");
		await(b, "接收：hello from A\n");
		await(a, "发送：hello from A\n");
		// A successful send clears the input area.
		assertEquals("", ((JTextArea) field(a, "sendMsg")).getText());

		// A multi-line message is logged as one entry whose text keeps its inner newline.
		send(b, "hello from B\nsecond line");
		await(a, "发送：hello from A\n接收：hello from B\nsecond line\n");
		await(b, "接收：hello from A\n发送：hello from B\nsecond line\n");
	}

	@Test
	public void nonNumericPortCreatesNoChat() throws Exception {
		ChatFrame w = start();
		// A send port of x is not numeric, so chat stays null and the later send appends nothing.
		save(w, "x", "21003");
		Thread.sleep(500);
		assertNull(field(w, "chat"));
		send(w, "lost");
		Thread.sleep(500);
		assertEquals("", ((JTextArea) field(w, "chatRecord")).getText());
	}

	@Test
	public void failedSendIsNotLogged() throws Exception {
		// Port 21004 is bound here and never accepted from; the test expects a send to it to log
		// nothing and keep the typed text.
		try (ServerSocket held = new ServerSocket(21004)) {
			ChatFrame w = start();
			save(w, "21005", "21004");
			awaitChat(w);
			send(w, "not sent");
			Thread.sleep(500);
			assertEquals("", ((JTextArea) field(w, "chatRecord")).getText());
			assertEquals("not sent", ((JTextArea) field(w, "sendMsg")).getText());
		}
	}

	private static ChatFrame start() {
		Start.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		// Takes the newest window to be the last entry of getFrames.
		return (ChatFrame) frames[frames.length - 1];
	}

	private static void save(ChatFrame w, String sendPort, String receivePort) throws Exception {
		((JTextField) field(w, "hostText")).setText("127.0.0.1");
		((JTextField) field(w, "sendPortText")).setText(sendPort);
		((JTextField) field(w, "receivePortText")).setText(receivePort);
		click(w, "保存");
	}

	private static void send(ChatFrame w, String ms) throws Exception {
		((JTextArea) field(w, "sendMsg")).setText(ms);
		click(w, "发送");
	}

	// The buttons listen with mouseClicked, which doClick does not reach.
	private static void click(ChatFrame w, String text) {
		for (Component c : w.getContentPane().getComponents())
			if (c instanceof JButton && ((JButton) c).getText().equals(text))
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	private static void awaitChat(ChatFrame w) throws Exception {
		// Gives up silently after the timeout, so a later await or assertion fails instead.
		for (int i = 0; i < 100 && field(w, "chat") == null; i++)
			Thread.sleep(100);
	}

	private static void await(ChatFrame w, String record) throws Exception {
		JTextArea chatRecord = (JTextArea) field(w, "chatRecord");
		for (int i = 0; i < 100 && !chatRecord.getText().equals(record); i++)
			Thread.sleep(100);
		assertEquals(record, chatRecord.getText());
	}

	/**
	 * Reads a private ChatFrame field by name, so renaming that field breaks these tests at run
	 * time.
	 */
	private static Object field(ChatFrame w, String name) throws Exception {
		Field f = ChatFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(w);
	}
}
