package ru.galtelin.x509.extensions;

import java.util.ArrayList;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Результаты проверки ЭП, по одному на подписанта:
 * <pre>
 * OcspCheckFileExtResults ::= SEQUENCE OF OcspCheckFileExtResult
 * </pre>
 */
public class OcspCheckFileExtResults extends ArrayList<OcspCheckFileExtResult> {

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return OcspCheckFileExtResults
     * @throws Asn1Exception Неверная структура
     */
    public static OcspCheckFileExtResults fromAsn1(ASN1Sequence seq) throws Asn1Exception {
        OcspCheckFileExtResults results = new OcspCheckFileExtResults();
        for (ASN1Encodable result : seq) {
            results.add(OcspCheckFileExtResult.fromAsn1(ASN1Sequence.getInstance(result)));
        }
        return results;
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (OcspCheckFileExtResult result : this) {
            v.add(result.toAsn1());
        }
        return new DERSequence(v);
    }
}
