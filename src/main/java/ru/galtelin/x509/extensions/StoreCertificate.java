package ru.galtelin.x509.extensions;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;

/**
 * Сертификат справочника:
 * <pre>
 * StoreCertificate ::= SEQUENCE {
 *     type        ENUMERATED,    -- OcspRequestCertificateType
 *     certificate OCTET STRING } -- кодировка сертификата X.509 или Бикрипт
 * </pre>
 */
public class StoreCertificate {

    private final OcspRequestCertificateType _type;
    private final byte[] _encodedCertificate;

    /**
     * Конструктор
     * @param type Тип сертификата
     * @param encodedCertificate Кодировка сертификата
     */
    public StoreCertificate(OcspRequestCertificateType type, byte[] encodedCertificate) {
        this._type = type;
        this._encodedCertificate = encodedCertificate;
    }

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return StoreCertificate
     * @throws Asn1Exception Неизвестный тип сертификата
     */
    public static StoreCertificate fromAsn1(ASN1Sequence seq) throws Asn1Exception {
        return new StoreCertificate(Helper.known(OcspRequestCertificateType.lookup(ASN1Enumerated.getInstance(seq.getObjectAt(0)).intValueExact())),
                ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        return new DERSequence(new ASN1Encodable[]{new ASN1Enumerated(_type.value()), new DEROctetString(_encodedCertificate)});
    }

    /**
     * Тип сертификата
     * @return OcspRequestCertificateType
     */
    public OcspRequestCertificateType getType() {
        return _type;
    }

    /**
     * Кодировка сертификата
     * @return byte[]
     */
    public byte[] getEncodedCertificate() {
        return _encodedCertificate;
    }
}
