package ru.galtelin.x509.ocsp;

import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.ResponseBytes;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.OcspResponseStatus;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Ответ OCSP (RFC 6960):
 * <pre>
 * OCSPResponse ::= SEQUENCE {
 *     responseStatus OCSPResponseStatus,
 *     responseBytes  [0] EXPLICIT ResponseBytes OPTIONAL }
 * ResponseBytes ::= SEQUENCE { responseType OBJECT IDENTIFIER, response OCTET STRING }
 * </pre>
 */
public class OcspResponse {

    private final OcspResponseStatus _status;
    private final OcspResponseType _responseType;
    private OcspBasicResponse _response;

    /**
     * Конструктор
     * @param encoded Кодировка ответа DER
     * @throws Asn1Exception Данные не являются ответом OCSP
     */
    public OcspResponse(byte[] encoded) throws Asn1Exception {
        try {
            OCSPResponse response = OCSPResponse.getInstance(encoded);
            _status = Helper.known(OcspResponseStatus.lookup(response.getResponseStatus().getIntValue()));
            ResponseBytes bytes = response.getResponseBytes();
            _responseType = bytes == null ? OcspResponseType.Other : OcspResponseType.lookup(bytes.getResponseType().getId());
            if (_responseType == OcspResponseType.BasicResponse) {
                _response = new OcspBasicResponse(BasicOCSPResponse.getInstance(bytes.getResponse().getOctets()));
            }
        } catch (Asn1Exception ex) {
            throw ex;
        } catch (Exception ex) {
            throw new Asn1Exception("Ошибка разбора ответа OCSP: " + ex.getMessage(), ex);
        }
    }

    /**
     * Статус ответа
     * @return OcspResponseStatus
     */
    public OcspResponseStatus getStatus() {
        return _status;
    }

    /**
     * Тип ответа
     * @return OcspResponseType
     */
    public OcspResponseType getResponseType() {
        return _responseType;
    }

    /**
     * Тело ответа
     * @return OcspBasicResponse для основного ответа, иначе null
     */
    public Object getResponse() {
        return _response;
    }
}
