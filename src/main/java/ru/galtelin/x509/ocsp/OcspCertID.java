package ru.galtelin.x509.ocsp;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.CertID;

import ru.galtelin.x509.certificate.AlgorithmIdentifier;

/**
 * Идентификатор сертификата (RFC 6960):
 * <pre>
 * CertID ::= SEQUENCE {
 *     hashAlgorithm  AlgorithmIdentifier,
 *     issuerNameHash OCTET STRING,
 *     issuerKeyHash  OCTET STRING,
 *     serialNumber   CertificateSerialNumber }
 * </pre>
 */
public class OcspCertID {

    private final CertID _certId;

    /**
     * Конструктор
     * @param hashAlgorithm Алгоритм хеширования
     * @param issuerNameHash Хеш имени издателя
     * @param issuerKeyHash Хеш ключа издателя
     * @param serialNumber Серийный номер (кодировка INTEGER без тега и длины)
     */
    public OcspCertID(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, byte[] serialNumber) {
        _certId = new CertID(hashAlgorithm.toAsn1(), new DEROctetString(issuerNameHash), new DEROctetString(issuerKeyHash),
                new ASN1Integer(new BigInteger(serialNumber)));
    }

    /**
     * Структура ASN.1
     * @return CertID
     */
    public CertID toAsn1() {
        return _certId;
    }
}
