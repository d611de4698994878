/*
 * Reads an XML string into one AffairTask. Task fields come from the task children of the root.
 * Info children become AffairInfo entries sorted by their xh number, and each fjinfo child is
 * appended after them. Entries whose coloum equals the escaped string in the last loop are then
 * dropped, and the list is stored on the task.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AffairInfo;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AffairTask;

/**
 * 解析已办事务的XML数据
 * 
 */
public class AffairParser {

	public static AffairTask parse(String inputstring) throws DocumentException {
		List<AffairInfo> afinfos = new ArrayList<AffairInfo>();
		AffairTask affairtask = new AffairTask();
		SAXReader reader = new SAXReader();
		// Any external DTD or entity reference resolves to empty input, so nothing named by a
		// systemId is loaded while parsing.
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		InputStream in=new ByteArrayInputStream(inputstring.getBytes());//得到输入流
		Document doc = reader.read(in);
			Element eles = doc.getRootElement();
			Iterator taskelement = eles.elementIterator("task");
			// Each task child overwrites the same AffairTask, so with several the last one wins.
			// Each child needs id, zid, ftfs, ftzd and tablename: elementText returns null for a
			// missing child, and toString then throws NullPointerException.
			while (taskelement.hasNext()) {// 循环
				Element ele = (Element) taskelement.next();
				affairtask.setId(ele.elementText("id").toString());
				affairtask.setZid(ele.elementText("zid").toString());
				affairtask.setFtfs(ele.elementText("ftfs").toString());
				affairtask.setFtzd(ele.elementText("ftzd").toString());
				affairtask.setTableName(ele.elementText("tablename").toString());
			}
			Iterator infoliment = eles.elementIterator("info");
			while (infoliment.hasNext()) {// 循环
				AffairInfo affairinfo1 = new AffairInfo();
				Element ele2 = (Element) infoliment.next();
				affairinfo1.setXh(ele2.elementText("xh").toString());
				affairinfo1.setColoum(ele2.elementText("coloum").toString());
				affairinfo1.setColoumName(ele2.elementText("coloumName").toString());
				affairinfo1.setColoumValue(ele2.elementText("coloumValue").toString());
				afinfos.add(affairinfo1);
			}
			AffairInfo infos = new AffairInfo();
			// 按序号排序
			for (int i = 0; i < afinfos.size() - 1; i++) {
				// This is a bubble sort on xh parsed as an int, and a non-numeric xh throws
				// NumberFormatException. For xh values 3,1,2 the first pass already gives 1,2,3.
				for (int j = 0; j < afinfos.size() - i - 1; j++) {
					if (Integer.parseInt(afinfos.get(j).getXh()) > Integer.parseInt(afinfos.get(j + 1).getXh())) {
						infos = afinfos.get(j);
						afinfos.set(j, afinfos.get(j + 1));
						afinfos.set(j + 1, infos);
					}

				}
			}
			Iterator infoliment1 = eles.elementIterator("fjinfo");
			while (infoliment1.hasNext()) {// 循环
				AffairInfo affairinfo2 = new AffairInfo();
				Element ele1 = (Element) infoliment1.next();
				// Attachment entries get the fixed coloum fjinfo, with the id in coloumName and
				// the name in coloumValue. They are added after sorting, so they stay in document
				// order at the end.
				affairinfo2.setColoum("fjinfo");
				affairinfo2.setColoumName(ele1.elementText("id").toString());
				affairinfo2.setColoumValue(ele1.elementText("name").toString());
				affairinfo2.setSize(ele1.elementText("size").toString());
				afinfos.add(affairinfo2);
			}
			// 去掉标题
			for (int j = afinfos.size() - 1; j >= 0; j--) {
				if (afinfos.get(j).getColoum().equals("\u6807\u9898")) {
					afinfos.remove(j);
				}
			}
			affairtask.setInfoList(afinfos);
		return affairtask;
	}
}
