package ru.galtelin.x509.certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Идентификатор алгоритма (RFC 5280):
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 * </pre>
 */
public class AlgorithmIdentifier {

    private final CryptoAlgorithm _algorithm;
    private final String _oid;

    /**
     * Конструктор
     * @param algorithm Алгоритм
     */
    public AlgorithmIdentifier(CryptoAlgorithm algorithm) {
        this._algorithm = algorithm;
        this._oid = algorithm.value();
    }

    /**
     * Конструктор по разобранной структуре ASN.1; OID неизвестного алгоритма сохраняется
     * @param algId Структура ASN.1
     */
    public AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier algId) {
        this._oid = algId.getAlgorithm().getId();
        this._algorithm = CryptoAlgorithm.lookup(_oid);
    }

    /**
     * Алгоритм
     * @return CryptoAlgorithm
     */
    public CryptoAlgorithm getAlgorithm() {
        return _algorithm;
    }

    /**
     * Структура ASN.1
     * @return AlgorithmIdentifier BouncyCastle
     */
    public org.bouncycastle.asn1.x509.AlgorithmIdentifier toAsn1() {
        return new org.bouncycastle.asn1.x509.AlgorithmIdentifier(new ASN1ObjectIdentifier(_oid));
    }
}
