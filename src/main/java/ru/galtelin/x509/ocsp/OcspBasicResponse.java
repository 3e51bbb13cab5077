package ru.galtelin.x509.ocsp;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.SingleResponse;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Основной ответ OCSP (RFC 6960). Подпись ответа не проверяется.
 * <pre>
 * BasicOCSPResponse ::= SEQUENCE {
 *     tbsResponseData    ResponseData,
 *     signatureAlgorithm AlgorithmIdentifier,
 *     signature          BIT STRING,
 *     certs          [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 * ResponseData ::= SEQUENCE {
 *     version        [0] EXPLICIT Version DEFAULT v1,
 *     responderID        ResponderID,
 *     producedAt         GeneralizedTime,
 *     responses          SEQUENCE OF SingleResponse,
 *     responseExtensions [1] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class OcspBasicResponse {

    private final List<OcspSingleResponse> _responses = new ArrayList<OcspSingleResponse>();

    OcspBasicResponse(BasicOCSPResponse response) throws Asn1Exception {
        for (ASN1Encodable single : response.getTbsResponseData().getResponses()) {
            _responses.add(new OcspSingleResponse(SingleResponse.getInstance(single)));
        }
    }

    /**
     * Единичные ответы
     * @return Список ответов
     */
    public List<OcspSingleResponse> getResponses() {
        return _responses;
    }
}
