/*
 * Holds the string fields of one entry, and every field starts empty, so a getter returns null
 * only after a setter was given null. The grid adapters read the name, icon url and id, and the
 * click listeners read the type, jump and extra. addPic fills the icon url from pictures.
 */
package com.drarivio;

final class AppItem {

	/**
	 * Empty strings as defaults let addPic test length and let the adapters call replace on the
	 * name without a null check.
	 */
	private String id = "", type = "", jump = "", label = "", url = "", packageName = "", extra = "", tag = "",
			iconUrl = "", subtitle = "", name = "", version = "", picFile = "", marketPackage = "";

	public AppItem() { }

	public final String getLabel() {
		return label;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setJump(String jump) {
		this.jump = jump;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getJump() {
		return jump;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getTag() {
		return tag;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getPicFile() {
		return picFile;
	}

	public final void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public final String getMarketPackage() {
		return marketPackage;
	}

	public final void setMarketPackage(String marketPackage) {
		this.marketPackage = marketPackage;
	}

	/**
	 * The first pic's url becomes the icon url.
	 */
	public final void addPic(String size, PicItem pic) {
		// An icon url that is already set, whether by setIconUrl or an earlier pic, is kept, and
		// the size argument is not read. If a pic returns an empty url, a later pic can still fill
		// it.
		if (iconUrl.length() == 0) iconUrl = pic.getPicUrl();
	}

}
