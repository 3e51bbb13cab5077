package ru.galtelin.x509.asn1pars;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import ru.galtelin.x509.certificate.AlgorithmIdentifier;

/**
 * Хеш подписанных данных по одному алгоритму:
 * <pre>
 * OcspCheckFileDigestInfo ::= SEQUENCE {
 *     digestAlgorithm AlgorithmIdentifier,
 *     digest          OCTET STRING }
 * </pre>
 */
public class OcspCheckFileDigestInfo {

    private final AlgorithmIdentifier _algorithm;
    private final byte[] _digest;

    /**
     * Конструктор
     * @param algorithm Алгоритм хеширования
     * @param digest Значение хеша
     */
    public OcspCheckFileDigestInfo(AlgorithmIdentifier algorithm, byte[] digest) {
        this._algorithm = algorithm;
        this._digest = digest;
    }

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return OcspCheckFileDigestInfo
     */
    public static OcspCheckFileDigestInfo fromAsn1(ASN1Sequence seq) {
        return new OcspCheckFileDigestInfo(new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(seq.getObjectAt(0))),
                ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        return new DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{_algorithm.toAsn1(), new DEROctetString(_digest)});
    }

    /**
     * Алгоритм хеширования
     * @return AlgorithmIdentifier
     */
    public AlgorithmIdentifier getAlgorithm() {
        return _algorithm;
    }

    /**
     * Значение хеша
     * @return byte[]
     */
    public byte[] getDigest() {
        return _digest;
    }
}
