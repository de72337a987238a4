package com.gallavio.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the XML answers of the remote systems.
 */
public class ParSingXml {
	/** The root element of the document. */
	public static Element getResponseXml(String xml) throws JDOMException, IOException {
		return new SAXBuilder().build(new StringReader(xml.trim())).getRootElement();
	}

	/**
	 * One map per element named elementName (in any case, at any depth), from each of childNames to
	 * its text ("" when absent); one map of empty texts when there is no such element.
	 */
	public static List xmlElementsList(String xml, String elementName, String[] childNames) throws JDOMException, IOException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Iterator it = getResponseXml(xml).getDocument().getDescendants(); it.hasNext();) {
			Object node = it.next();
			if (node instanceof Element && ((Element) node).getName().equalsIgnoreCase(elementName)) {
				list.add(children((Element) node, childNames));
			}
		}
		if (list.isEmpty()) {
			list.add(children(new Element(elementName), childNames));
		}
		return list;
	}

	private static Map<String, String> children(Element element, String[] childNames) {
		Map<String, String> map = new HashMap<String, String>();
		for (String name : childNames) {
			Element child = element.getChild(name);
			map.put(name, child == null ? "" : child.getText());
		}
		return map;
	}
}
