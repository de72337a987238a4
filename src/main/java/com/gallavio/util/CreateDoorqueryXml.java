package com.gallavio.util;

import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes the documents the member centre reads and answers: &lt;root&gt;&lt;ReCord&gt; with one
 * element per map entry (a null value gives an empty element).
 */
public class CreateDoorqueryXml {
	private String record(Map<String, String> fields) {
		Element record = new Element("ReCord");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			record.addContent(new Element(field.getKey()).setText(field.getValue() == null ? "" : field.getValue()));
		}
		Element root = new Element("root");
		root.addContent(record);
		return new XMLOutputter(Format.getCompactFormat()).outputString(new Document(root));
	}

	/** A request to the member centre. */
	public String getDataXml(Map<String, String> fields) {
		return record(fields);
	}

	/** An answer in the member centre's form. */
	public String getCreateXml(Map<String, String> fields) {
		return record(fields);
	}

	/** The app update request: packageName and versionName. */
	public String getUpdateDataXml(Map<String, String> fields) {
		return record(fields);
	}
}
