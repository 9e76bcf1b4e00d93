// Stand-in for the ksoap2-android library (org.ksoap2.serialization.SoapPrimitive): a text-only element.
package org.ksoap2.serialization;

/**
 * Lacks ksoap2's equals, so two primitives with the same name, namespace and value compare unequal
 * here, unlike ksoap2.
 */
public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
