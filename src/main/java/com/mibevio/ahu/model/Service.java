/*
 * A bean for one tool entry as the server describes it. It holds an id, name, text, icon, colour,
 * a version number, int flags such as available and isLarge, error and help text, and a DoUrl to
 * run. createServiceIcon turns a Service into its icon view. It builds a NewIconLarge0Web whatever
 * isLarge holds, passing the context, the service and the icon type straight through.
 */
package com.mibevio.ahu.model;

import android.content.Context;

import com.mibevio.ahu.component.toolicon.NewIcon;
import com.mibevio.ahu.component.toolicon.NewIconLarge;
import com.mibevio.ahu.component.toolicon.NewIconLarge0Web;

/**
 * 发现页和我的页里的工具。available为1才可用
 */
public class Service {

	private long serviceId;
	/**
	 * The string fields and doUrl start non-null, so the getters return non-null values until a
	 * setter stores null.
	 */
	private String name = "";
	private String text = "";
	private String icon = "";
	private String color = "";
	/**
	 * A long that stays 0 until the data sets it.
	 */
	private long version;
	private int available;
	private int overrride;
	private String error = "";
	private String help = "";
	private int isLarge;
	private DoUrl doUrl = new DoUrl();

	public static NewIconLarge createServiceIcon(Context context, Service service, NewIcon.IconType type) {
		// The return type is NewIconLarge, so callers see only that type, never the concrete
		// NewIconLarge0Web.
		return new NewIconLarge0Web(context, service, type);
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public int getOverrride() {
		return overrride;
	}

	public void setOverrride(int overrride) {
		this.overrride = overrride;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public int getIsLarge() {
		return isLarge;
	}

	public void setIsLarge(int isLarge) {
		this.isLarge = isLarge;
	}

	public DoUrl getDoUrl() {
		return doUrl;
	}

	public void setDoUrl(DoUrl doUrl) {
		this.doUrl = doUrl;
	}
}
