/*
 * Swing window for setting up a peer and exchanging messages through Chat. Save reads the address
 * and port fields, replaces the shared chat and starts a background loop that keeps receiving.
 * Send posts the typed text on its own thread. Both paths append to the result transcript on the
 * event thread and redraw the record area from it, and Send does nothing until Save has created a
 * Chat.
 */
package com.tortalia.qlite.view;

import com.tortalia.qlite.controller.Chat;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ChatFrame extends JFrame {

	private Chat chat; // 控制

	private JTextField hostText; // remote ip
	private JTextField sendPortText; // send port
	private JTextField receivePortText; // receive port

	private JTextArea sendMsg;
	private JTextArea chatRecord;
	private String result = "";

	public ChatFrame() {
		init();
	}

	public void init() {

		setTitle("QLite");
		setSize(480, 360);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLocationRelativeTo(null);
		// With no layout manager, each component below stays at the pixel bounds given by
		// setBounds.
		setLayout(null);

		// 聊天记录区
		chatRecord = new JTextArea();
		chatRecord.setBounds(5, 25, 300, 210);
		chatRecord.setEditable(false);
		add(chatRecord);

		// 发送内容区
		sendMsg = new JTextArea(2, 10);
		sendMsg.setBounds(5, 250, 300, 50);
		add(sendMsg);

		// 发送按钮
		JButton send = new JButton("发送");
		send.setBounds(320, 260, 50, 30);
		send.setMargin(new Insets(2, 2, 2, 2));
		send.setFont(new Font("微软雅黑", Font.PLAIN, 15));
		send.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The network call runs on a new thread because send blocks in accept until the
				// peer connects, which would freeze the window if done on the event thread.
				new Thread(new Runnable() {
					public void run() {
						if (chat != null) {
							String ms = sendMsg.getText();
							if (chat.send(ms)) {
								// The record is only changed on the event thread, so no entry is lost.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										// result keeps the whole transcript; sending hi appends
										// 发送：hi plus a newline, and the area shows the full text
										// again.
										result += "发送：" + ms + "\n";
										chatRecord.setText(result);
									}
								});
								sendMsg.setText("");
							}
						}
					}
				}).start();
			}

		});
		add(send);

		JLabel hostLabel = new JLabel("对方ip");
		hostLabel.setBounds(320, 25, 100, 20);

		add(hostLabel);

		hostText = new JTextField(1);
		hostText.setBounds(320, 45, 100, 20);
		add(hostText);

		JLabel sendPortLabel = new JLabel("对方接收端口号");
		sendPortLabel.setBounds(320, 65, 100, 20);
		add(sendPortLabel);

		sendPortText = new JTextField(1);
		sendPortText.setBounds(320, 85, 100, 20);
		add(sendPortText);

		JLabel receivePortLabel = new JLabel("己方接收端口号");
		receivePortLabel.setBounds(320, 105, 100, 20);
		add(receivePortLabel);

		receivePortText = new JTextField(1);
		receivePortText.setBounds(320, 125, 100, 20);
		add(receivePortText);

		// 保存按钮
		JButton save = new JButton("保存");
		save.setBounds(320, 165, 50, 30);
		save.setMargin(new Insets(2, 2, 2, 2));
		save.setFont(new Font("微软雅黑", Font.PLAIN, 15));
		save.addMouseListener(new MouseAdapter() {
			// Kept in the listener, so it refers to the receive loop started by the previous Save
			// click.
			Thread t = null;

			@Override
			public void mouseClicked(MouseEvent e) {

				new Thread(new Runnable() {
					@Override
					public void run() {

						String host = hostText.getText();
						// Non-numeric port text throws NumberFormatException here, ending this
						// thread before chat is replaced or a loop is started.
						int sendPort = Integer.parseInt(sendPortText.getText());
						int receivePort = Integer.parseInt(receivePortText.getText());
						chat = new Chat(host, sendPort, receivePort);
						// The previous receive loop ends after its current receive, so a single
						// loop goes on appending to the record.
						if (t != null && t.isAlive()) {
							t.interrupt();
							t = null;
						}
						t = new Thread(new Runnable() {
							@Override
							public void run() {
								while (!Thread.currentThread().isInterrupted()) {
									String recMsg = chat.receive();
									// receive yields the empty string after a timeout, a refused
									// connection or an empty message, so the loop just tries
									// again.
									if (recMsg != null && !recMsg.equals("")) {
										SwingUtilities.invokeLater(new Runnable() {
											public void run() {
												result += "接收：" + recMsg + "\n";
												chatRecord.setText(result);
											}
										});
									}
								}
							}
						});
						t.start();
					}
				}).start();
			}
		});
		add(save);
		// Shown last, after every component has been added.
		setVisible(true);
	}
}
