/*
 * An attribute whose QName is built from the prefix and local name under an empty namespace URI,
 * plus its text value.
 */
package com.lorretec;

import javax.xml.namespace.QName;

public class XmlAttribute {
    public QName name;
    public String value;

    public XmlAttribute(String prefix, String localName, String value) {
        this.name = new QName("", localName, prefix);
        this.value = value;
    }
}
