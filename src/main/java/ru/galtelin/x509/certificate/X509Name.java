package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;

/**
 * Имя X.500 (RFC 5280, Name). Атрибуты задаются типами {@link NameAttributeType}.
 */
public class X509Name {

    private final List<RDN> _rdns = new ArrayList<RDN>();

    /**
     * Конструктор пустого имени
     */
    public X509Name() {
    }

    /**
     * Конструктор по разобранной структуре ASN.1
     * @param name Имя
     */
    public X509Name(X500Name name) {
        Collections.addAll(_rdns, name.getRDNs());
    }

    /**
     * Задает значение атрибута, заменяя прежние значения того же типа
     * @param type Тип атрибута
     * @param value Значение
     */
    public void setAttributeValue(NameAttributeType type, String value) {
        ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(type.value());
        _rdns.removeIf(rdn -> oid.equals(rdn.getFirst().getType()));
        add(type, value);
    }

    /**
     * Добавляет значение атрибута
     * @param type Тип атрибута
     * @param value Значение
     */
    public void add(NameAttributeType type, String value) {
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
        builder.addRDN(new ASN1ObjectIdentifier(type.value()), value);
        _rdns.add(builder.build().getRDNs()[0]);
    }

    /**
     * Возвращает первое значение атрибута
     * @param type Тип атрибута
     * @return Значение либо null, если атрибута нет
     */
    public String getAttributeValue(NameAttributeType type) {
        for (RDN rdn : _rdns) {
            if (rdn.getFirst().getType().getId().equals(type.value())) {
                return ((ASN1String) rdn.getFirst().getValue()).getString();
            }
        }
        return null;
    }

    /**
     * Структура ASN.1
     * @return X500Name
     */
    public X500Name toAsn1() {
        return new X500Name(_rdns.toArray(new RDN[0]));
    }
}
