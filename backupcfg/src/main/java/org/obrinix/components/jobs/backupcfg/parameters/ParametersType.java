/*
 * Axis bean for an element with any content: its child elements are kept, as given, in a
 * MessageElement array, and the class implements AnyContentType, the Axis interface for such
 * content. The static TypeDesc ties the class to the ParametersType XML type. getSerializer and
 * getDeserializer build bean serializers from that TypeDesc and ignore mechType.
 */
package org.obrinix.components.jobs.backupcfg.parameters;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.AnyContentType;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.apache.axis.message.MessageElement;

/**
 * The parameters element of start_v_0: any number of elements of any name, held as they are.
 */
public class ParametersType implements java.io.Serializable, AnyContentType {
    private MessageElement[] _any;

    /**
     * BeanDeserializer needs this no-argument constructor to create the object before filling it.
     */
    public ParametersType() {
    }

    /**
     * The array is stored as given, not copied.
     */
    public ParametersType(MessageElement[] _any) {
        this._any = _any;
    }

    public MessageElement[] get_any() {
        return _any;
    }

    public void set_any(MessageElement[] _any) {
        this._any = _any;
    }

    private static TypeDesc typeDesc = new TypeDesc(ParametersType.class, true);

    static {
        // Same namespace and local name as PARAMETERS_TYPE in the stub, so the stub's mapping and
        // this description refer to one type.
        typeDesc.setXmlType(new QName("urn:eng:obrinix:processes:configureAutomaticBackup:v0", "ParametersType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
