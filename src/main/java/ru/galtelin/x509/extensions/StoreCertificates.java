package ru.galtelin.x509.extensions;

import java.util.ArrayList;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Найденные сертификаты справочника:
 * <pre>
 * StoreCertificates ::= SEQUENCE OF StoreCertificate
 * </pre>
 */
public class StoreCertificates extends ArrayList<StoreCertificate> {

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return StoreCertificates
     * @throws Asn1Exception Неверная структура
     */
    public static StoreCertificates fromAsn1(ASN1Sequence seq) throws Asn1Exception {
        StoreCertificates certs = new StoreCertificates();
        for (ASN1Encodable cert : seq) {
            certs.add(StoreCertificate.fromAsn1(ASN1Sequence.getInstance(cert)));
        }
        return certs;
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (StoreCertificate cert : this) {
            v.add(cert.toAsn1());
        }
        return new DERSequence(v);
    }
}
