package ru.galtelin.x509.ocsp;

import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.SingleResponse;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.Certificate;

/**
 * Основной ответ OCSP (RFC 6960). Подпись ответа проверяет {@link #isSignatureValid(Certificate)}.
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

    /** Криптопровайдер BouncyCastle для проверки подписи */
    private static final Provider PROVIDER = new BouncyCastleProvider();

    private final BasicOCSPResponse _response;
    private final List<OcspSingleResponse> _responses = new ArrayList<OcspSingleResponse>();

    OcspBasicResponse(BasicOCSPResponse response) throws Asn1Exception {
        _response = response;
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

    /**
     * Проверяет подпись ответа открытым ключом сертификата
     * @param signer Сертификат, ключом которого должен быть подписан ответ
     * @return true, если подпись верна
     */
    public boolean isSignatureValid(Certificate signer) {
        try {
            return new BasicOCSPResp(_response).isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(PROVIDER).build(signer.toAsn1()));
        } catch (Exception ex) {
            return false;
        }
    }
}
