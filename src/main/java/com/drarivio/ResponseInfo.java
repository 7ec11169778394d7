/*
 * A mutable set of string fields, filled through setters, one field per value of a stats server
 * reply. Only jump, packageName and installed have getters, so they are the only values other code
 * can read back from it.
 */
package com.drarivio;

/**
 * Plain holder for a reply of the stats server. Every field starts as an empty string.
 */
final class ResponseInfo {

	/**
	 * Because every field starts as "", a getter returns null only if a setter was given null.
	 */
	private String flag = "", idList = "", show = "", bh = "", ah = "", type = "", id = "", jump = "",
			content = "", url = "", packageName = "", appVersion = "", installed = "", market = "", marketPackage = "";

	public final void setFlag(String flag) {
		this.flag = flag;
	}

	public final void setIdList(String idList) {
		this.idList = idList;
	}

	public final void setShow(String show) {
		this.show = show;
	}

	public final void setBh(String bh) {
		this.bh = bh;
	}

	public final void setAh(String ah) {
		this.ah = ah;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getJump() {
		return jump;
	}

	public final void setJump(String jump) {
		this.jump = jump;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getInstalled() {
		return installed;
	}

	public final void setInstalled(String installed) {
		this.installed = installed;
	}

	public final void setMarket(String market) {
		this.market = market;
	}

	public final void setMarketPackage(String marketPackage) {
		this.marketPackage = marketPackage;
	}

}
