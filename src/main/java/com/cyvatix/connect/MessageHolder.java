/*
 * Serializable message record used by the socket code and the service broadcasts, holding serial,
 * ver, flag, cmd and the JSON text.
 */
package com.cyvatix.connect;

import java.io.Serializable;

/**
 * Description：</br>
 * socket连接的数据类
 *
 */
public class MessageHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The defaults serial 0, ver 1 and flag 0 are what toHolder returns for a frame it cannot
	 * decode.
	 */
	private int serial = 0;
	private short ver = 1;
	private int flag = 0;
	
	private String cmd;
	
	private String jsondata;

	public String getCmd() {
		return cmd;
	}

	public int getFlag() {
		return flag;
	}

	public String getJson() {
		return jsondata;
	}

	public int getSerial() {
		return serial;
	}

	public short getVer() {
		return ver;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setJson(String json) {
		this.jsondata = json;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public void setVer(short ver) {
		this.ver = ver;
	}
	

	
}
