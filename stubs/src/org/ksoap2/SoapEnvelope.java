// Stand-in for the ksoap2-android library (org.ksoap2.SoapEnvelope), which no registry serves here.
// Only the members the app's SOAP client uses: the SOAP 1.1 version constant and namespaces.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    /** The outgoing body element and the parsed incoming one. */
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
