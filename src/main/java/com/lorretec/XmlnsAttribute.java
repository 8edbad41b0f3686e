/*
 * A namespace declaration attribute named xmlns. The one-argument constructor makes a default
 * declaration and the two-argument one a prefixed declaration, and toString prints the declaration
 * as XML source.
 */
package com.lorretec;

public class XmlnsAttribute extends XmlAttribute implements XmlNamespace {
    public boolean isDefault = false;

    public XmlnsAttribute(String uri) {
        super("xmlns", "", uri);
        this.isDefault = true;
    }

    public XmlnsAttribute(String prefix, String uri) {
        super("xmlns", prefix, uri);
        this.isDefault = false;
    }

    @Override // java.lang.Object
    public String toString() {
        // Example: new XmlnsAttribute("u") prints xmlns='u'. A prefixed declaration prints
        // "xmlns:", then the name's local part, then ='u'.
        if (this.isDefault) {
            StringBuilder builder = StringHelper.newBuilder("xmlns='");
            builder.append(value);
            builder.append("'");
            return builder.toString();
        }
        StringBuilder builder2 = StringHelper.newBuilder("xmlns:");
        // isDefault is always false here, because the default case has already returned above.
        builder2.append(this.isDefault ? "" : name.getLocalPart());
        builder2.append("='");
        builder2.append(value);
        builder2.append("'");
        return builder2.toString();
    }
}
