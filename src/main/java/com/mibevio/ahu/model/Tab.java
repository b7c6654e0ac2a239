/*
 * Plain bean for one bottom tab of the home screen, holding a display name, an int type and two
 * icon URLs for the selected and unselected looks.
 */
package com.mibevio.ahu.model;

/**
 * 主页底部tab，type：1广场 2聊天 3发现 4我的
 */
public class Tab {

	private String name = "";
	/**
	 * Has no default of its own and stays 0 until setType is called; nothing here checks it
	 * against the values listed in the class comment.
	 */
	private int type;
	private String iconSelectedUrl = "";
	private String iconUnselectedUrl = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIconSelectedUrl() {
		return iconSelectedUrl;
	}

	public void setIconSelectedUrl(String iconSelectedUrl) {
		this.iconSelectedUrl = iconSelectedUrl;
	}

	public String getIconUnselectedUrl() {
		return iconUnselectedUrl;
	}

	public void setIconUnselectedUrl(String iconUnselectedUrl) {
		this.iconUnselectedUrl = iconUnselectedUrl;
	}
}
