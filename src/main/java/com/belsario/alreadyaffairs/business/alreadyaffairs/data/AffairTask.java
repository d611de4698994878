/*
 * Mutable bean for what the parser reads from a done-affairs document: the task element's five
 * text fields and the list of rows built from the info and attachment elements. setInfoList keeps
 * the given list itself and getInfoList returns that same list, so a change made through either
 * reference shows in both.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

import java.util.List;

/**
 * 已办事务，AffairParser从task节点解析
 * 
 */
public class AffairTask {
	// task节点的id
	String id;
	// task节点的zid
	String zid;
	// task节点的ftfs
	String ftfs;
	// task节点的ftzd
	String ftzd;
	// task节点的tablename
	String tableName;
	// 按序号排列的信息项，附件在最后
	List<AffairInfo> infoList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public String getFtfs() {
		return ftfs;
	}

	public void setFtfs(String ftfs) {
		this.ftfs = ftfs;
	}

	public String getFtzd() {
		return ftzd;
	}

	public void setFtzd(String ftzd) {
		this.ftzd = ftzd;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<AffairInfo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<AffairInfo> infoList) {
		this.infoList = infoList;
	}
}
