/*
 * Mutable string bean for one row of a done affair. There is no parsing or checking: xh stays
 * text, so any numeric ordering is up to whoever sorts the rows. The parser test shows this by
 * expecting row 10 after row 1. Size is only filled for the attachment row.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

/**
 * 已办事务的一项信息，附件时coloum为"fjinfo"，coloumName为附件id，coloumValue为附件名
 * 
 */
public class AffairInfo {
	// 序号
	String xh;
	// 字段
	String coloum;
	// 字段名
	String coloumName;
	// 字段值
	String coloumValue;
	// 附件大小
	String size;

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getColoum() {
		return coloum;
	}

	public void setColoum(String coloum) {
		this.coloum = coloum;
	}

	public String getColoumName() {
		return coloumName;
	}

	public void setColoumName(String coloumName) {
		this.coloumName = coloumName;
	}

	public String getColoumValue() {
		return coloumValue;
	}

	public void setColoumValue(String coloumValue) {
		this.coloumValue = coloumValue;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
