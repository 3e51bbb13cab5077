package ru.galtelin.x509.extensions;

import java.math.BigInteger;

import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

import ru.galtelin.x509.certificate.X509Name;

/**
 * Идентификатор ключа издателя (RFC 5280, 2.5.29.35):
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *     keyIdentifier             [0] KeyIdentifier OPTIONAL,
 *     authorityCertIssuer       [1] GeneralNames OPTIONAL,
 *     authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL }
 * </pre>
 */
public class AuthorityKeyIdentifier {

    private final byte[] _keyIdentifier;
    private final X509Name _issuer;
    private final BigInteger _serialNumber;

    /**
     * Конструктор
     * @param keyIdentifier Идентификатор ключа (может быть null)
     * @param issuer Издатель (может быть null)
     * @param serialNumber Серийный номер (может быть null)
     */
    public AuthorityKeyIdentifier(byte[] keyIdentifier, X509Name issuer, BigInteger serialNumber) {
        this._keyIdentifier = keyIdentifier;
        this._issuer = issuer;
        this._serialNumber = serialNumber;
    }

    /**
     * Разбор структуры ASN.1
     * @param aki Структура ASN.1
     * @return AuthorityKeyIdentifier
     */
    public static AuthorityKeyIdentifier fromAsn1(org.bouncycastle.asn1.x509.AuthorityKeyIdentifier aki) {
        X509Name issuer = null;
        if (aki.getAuthorityCertIssuer() != null) {
            for (GeneralName name : aki.getAuthorityCertIssuer().getNames()) {
                if (name.getTagNo() == GeneralName.directoryName) {
                    issuer = new X509Name(org.bouncycastle.asn1.x500.X500Name.getInstance(name.getName()));
                }
            }
        }
        return new AuthorityKeyIdentifier(aki.getKeyIdentifier(), issuer, aki.getAuthorityCertSerialNumber());
    }

    /**
     * Структура ASN.1
     * @return AuthorityKeyIdentifier BouncyCastle
     */
    public org.bouncycastle.asn1.x509.AuthorityKeyIdentifier toAsn1() {
        GeneralNames names = _issuer == null ? null : new GeneralNames(new GeneralName(_issuer.toAsn1()));
        return new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier(_keyIdentifier, names, _serialNumber);
    }

    /**
     * Идентификатор ключа
     * @return byte[] либо null
     */
    public byte[] getKeyIdentifier() {
        return _keyIdentifier;
    }

    /**
     * Издатель
     * @return X509Name либо null
     */
    public X509Name getIssuer() {
        return _issuer;
    }

    /**
     * Серийный номер
     * @return BigInteger либо null
     */
    public BigInteger getSerialNumber() {
        return _serialNumber;
    }
}
