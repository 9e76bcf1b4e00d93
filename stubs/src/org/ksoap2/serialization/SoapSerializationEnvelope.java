// Stand-in for the ksoap2-android library (org.ksoap2.serialization.SoapSerializationEnvelope):
// writes a SOAP 1.1 envelope around bodyOut (a SoapObject; List values become repeated elements,
// null values are left out) and parses an answer into SoapObject / SoapPrimitive trees.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Kept for callers that set it; this stand-in always writes unqualified child elements. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer's body element (the operation's return value). */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.startDocument("UTF-8", null);
        xs.setPrefix("v", ENV);
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        xs.setPrefix("n0", body.getNamespace());
        xs.startTag(body.getNamespace(), body.getName());
        writeProperties(xs, body);
        xs.endTag(body.getNamespace(), body.getName());
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
        xs.endDocument();
    }

    private void writeProperties(XmlSerializer xs, SoapObject obj) throws IOException {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            writeValue(xs, obj.getPropertyName(i), obj.getProperty(i));
        }
    }

    private void writeValue(XmlSerializer xs, String name, Object value) throws IOException {
        // A null value writes nothing here, whereas ksoap2 writes the element and marks it as
        // null.
        if (value == null) {
            return;
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                writeValue(xs, name, item);
            }
            return;
        }
        // No type attribute is written here; by default ksoap2 tags each value with its XML Schema
        // type unless implicitTypes is set.
        xs.startTag("", name);
        if (value instanceof SoapObject) {
            writeProperties(xs, (SoapObject) value);
        } else {
            xs.text(value.toString());
        }
        xs.endTag("", name);
    }

    /** Reads an answer; a Fault body is kept in bodyIn as a SoapFault. */
    public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
        xp.nextTag();
        xp.require(XmlPullParser.START_TAG, ENV, "Envelope");
        xp.nextTag();
        if ("Header".equals(xp.getName())) {
            skip(xp);
            xp.nextTag();
        }
        xp.require(XmlPullParser.START_TAG, ENV, "Body");
        xp.nextTag();
        Object body = readElement(xp);
        if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).getName())) {
            SoapObject f = (SoapObject) body;
            bodyIn = new SoapFault(String.valueOf(f.hasProperty("faultcode") ? f.getProperty("faultcode") : ""),
                    String.valueOf(f.hasProperty("faultstring") ? f.getProperty("faultstring") : ""));
        } else if (body instanceof SoapObject) {
            bodyIn = body;
        } else {
            bodyIn = new SoapObject(xp.getNamespace(), "Body").addProperty("return", body);
        }
    }

    /** At a start tag: an element with child elements becomes a SoapObject, one with text only a SoapPrimitive. */
    private static Object readElement(XmlPullParser xp) throws IOException, XmlPullParserException {
        String ns = xp.getNamespace(), name = xp.getName();
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        int ev;
        while ((ev = xp.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                String child = xp.getName();
                obj.addProperty(child, readElement(xp));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(xp.getText());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of answer");
            }
        }
        return obj != null ? obj : new SoapPrimitive(ns, name, text.toString());
    }

    private static void skip(XmlPullParser xp) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int ev = xp.next();
            if (ev == XmlPullParser.START_TAG) {
                depth++;
            } else if (ev == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
