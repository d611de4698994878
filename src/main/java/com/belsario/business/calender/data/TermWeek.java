/*
 * Holds one term's date range, student and teacher week bounds, week count and code, all as
 * strings. The static parser turns the XML reply into a list of these objects. Each
 * ScalendarEntity child of the root becomes one TermWeek, and any tag it lacks leaves that field
 * null. The list type is the one TeamWeeks.setTeamWeeks accepts.
 */
package com.belsario.business.calender.data;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 查询学期时间信息封装
 * 
 */
public class TermWeek {
	// 学期的起止时间
	String xqStart;
	/**
	 * TeamWeeks uses only the part of xqStart and xqEnd before the first space, parsed as
	 * yyyy-MM-dd.
	 */
	String xqEnd;
	// 学生周次起始
	String stuStart;
	String stuEnd;
	// 教师周次起始
	String teaStart;
	String teaEnd;
	// 周次数目
	String count;
	// 学年学期代码，前4位为学年
	String code;

	/**
	 * Stores all eight values as given, nulls included, and parser passes null for each tag an
	 * element lacks.
	 */
	public TermWeek(String xqStart, String xqEnd, String stuStart, String stuEnd, String teaStart, String teaEnd, String count, String code) {
		super();
		this.xqStart = xqStart;
		this.xqEnd = xqEnd;
		this.stuStart = stuStart;
		this.stuEnd = stuEnd;
		this.teaStart = teaStart;
		this.teaEnd = teaEnd;
		this.count = count;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getCount() {
		return count;
	}

	public String getStuEnd() {
		return stuEnd;
	}

	public String getStuStart() {
		return stuStart;
	}
	public String getTeaEnd() {
		return teaEnd;
	}

	public String getTeaStart() {
		return teaStart;
	}

	public String getXqEnd() {
		return xqEnd;
	}

	public String getXqStart() {
		return xqStart;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setStuEnd(String stuEnd) {
		this.stuEnd = stuEnd;
	}

	public void setStuStart(String stuStart) {
		this.stuStart = stuStart;
	}

	public void setTeaEnd(String teaEnd) {
		this.teaEnd = teaEnd;
	}

	public void setTeaStart(String teaStart) {
		this.teaStart = teaStart;
	}

	public void setXqEnd(String xqEnd) {
		this.xqEnd = xqEnd;
	}

	public void setXqStart(String xqStart) {
		this.xqStart = xqStart;
	}

	/**
	 * 解析学期时间信息XML
	 * 
	 * @param res
	 *            返回的XML
	 * @return 空字符串或解析失败时返回null
	 */
	public static ArrayList<TermWeek> parser(String res) {
		// An empty string returns null. A null res fails inside the try and returns null too.
		if ("".equals(res)) {
			return null;
		}

		ArrayList<TermWeek> termweeklist = new ArrayList<TermWeek>();
		try {

			SAXReader reader = new SAXReader();
			// Any external DTD or entity reference resolves to empty input, so parsing never loads
			// anything named by a systemId.
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// 解析xml
			Document dom = reader.read(new ByteArrayInputStream(res.getBytes()));

			Element root = dom.getRootElement();
			// Only direct children named ScalendarEntity are read. A root without any yields an
			// empty list, not null.
			Iterator it = root.elementIterator("ScalendarEntity");// 遍历每个学期节点
			while (it.hasNext()) {
				Element element = (Element) it.next();

				String xqstart = null;
				String xqend = null;
				// 学生周次起始
				String stustart = null;
				String stuend = null;
				// 教师周次起始
				String teastart = null;
				String teaend = null;
				// 周次数目
				String count = null;
				// 学年学期代码
				String code = null;
				
				// The // path searches from the document root, so each test passes when any
				// element in the document has the tag. The value still comes from this element's
				// own child, and elementText returns null when that child is absent. A missing tag
				// therefore leaves the field null either way.
				if (element.selectSingleNode("//xqstart") != null) {
					xqstart = element.elementText("xqstart");
				}
				if (element.selectSingleNode("//xqend") != null) {
					xqend = element.elementText("xqend");
				}
				if (element.selectSingleNode("//stustart") != null) {
					stustart = element.elementText("stustart");
				}
				if (element.selectSingleNode("//stuend") != null) {
					stuend = element.elementText("stuend");
				}
				if (element.selectSingleNode("//teastart") != null) {
					teastart = element.elementText("teastart");
				}
				if (element.selectSingleNode("//teaend") != null) {
					teaend = element.elementText("teaend");
				}
				if (element.selectSingleNode("//count") != null) {
					count = element.elementText("count");
				}
				if (element.selectSingleNode("//code") != null) {
					code = element.elementText("code");
				}
				// Values are passed in constructor order: term range, student weeks, teacher
				// weeks, count and code.
				TermWeek termweek = new TermWeek(xqstart, xqend, stustart, stuend, teastart, teaend, count, code);
				termweeklist.add(termweek);
			}

		} catch (Exception e) {
			// Any error is printed, and null tells the caller that the answer was not read.
			e.printStackTrace();
			return null;
		}
		return termweeklist;
	}

}
