/*
 * SAX callbacks collect each element's text and, at a returnCode end tag, set the page's pending
 * request to 0 or -1.
 */
package com.evtanix.optimize;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.evtanix.android.component.xinan.JDZFxntyksqXiNan;

/** Reads the SMS back-end's XML answer: returnCode 0 marks the code request as sent (pending 0). */
public class FxntyksqXmlHandler extends DefaultHandler {

	private final JDZFxntyksqXiNan view;
	private final StringBuilder text = new StringBuilder();

	public FxntyksqXmlHandler(JDZFxntyksqXiNan view) {
		this.view = view;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The text is reset at each start tag, so endElement sees only the characters after the
		// latest opening tag.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Both names are checked because qName or localName can be empty, depending on the
		// parser's namespace setting.
		if ("returnCode".equals(qName) || "returnCode".equals(localName)) {
			JDZFxntyksqXiNan.setPendingRequest(view, "0".equals(text.toString().trim()) ? 0 : -1);
		}
	}
}
