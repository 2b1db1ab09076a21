/*
 * Moves one text message per TCP connection between two peers. send listens on receivePort and
 * writes to the first connection it accepts; receive dials host:sendPort and reads until the
 * sender closes. A message passes only while one side's send waits in accept as the other side's
 * receive connects.
 */
package com.tortalia.qlite.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class Chat {
	private String host;// 远程IP地址
	private int sendPort;// 发送端口，对方接收端口
	private int receivePort;// 接收端口，自己绑定的进收的端口

	private Socket receiveSocket;
	private Socket sendSocket;

	public Chat() {
	}

	/**
	 * 初始化服务器变量
	 * 
	 * @param host
	 *            远程ip
	 * @param sendPort
	 *            接收端口，对方绑定的接收端口
	 * @param receivePort
	 *            接收端口，自己绑定的进收的端口
	 */
	public Chat(String host, int sendPort, int receivePort) {
		this.host = host;
		this.sendPort = sendPort;
		this.receivePort = receivePort;
	}

	public boolean send(String ms) {
		try {
			// Blocks in accept until a peer connects; if the port is already bound, the
			// constructor throws and send returns false.
			ServerSocket ss = new ServerSocket(receivePort);
			sendSocket = ss.accept();
			PrintStream ps = new PrintStream(sendSocket.getOutputStream());
			// No line terminator is written; the peer reads until the socket closes.
			ps.print(ms);
			ps.close();
			sendSocket.close();
			ss.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String receive() {
		String recMsg = "";
		try {
			// A refused connection or 10 seconds without data ends in the empty catch, so callers
			// get the empty string.
			receiveSocket = new Socket(host, sendPort);
			receiveSocket.setSoTimeout(10000);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(receiveSocket.getInputStream()));
			StringWriter message = new StringWriter();
			// Copies everything, newlines included, until end of stream.
			bufferedReader.transferTo(message);
			recMsg = message.toString();
			bufferedReader.close();
			receiveSocket.close();
		} catch (IOException e) {
		}
		return recMsg;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getSendPort() {
		return sendPort;
	}

	public void setSendPort(int sendPort) {
		this.sendPort = sendPort;
	}

	public int getReceivePort() {
		return receivePort;
	}

	public void setReceivePort(int receivePort) {
		this.receivePort = receivePort;
	}

}
