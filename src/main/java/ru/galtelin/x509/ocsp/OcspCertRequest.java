package ru.galtelin.x509.ocsp;

import java.io.IOException;

import org.bouncycastle.asn1.ocsp.Request;

import ru.galtelin.x509.certificate.X509Extensions;

/**
 * Единичный запрос (RFC 6960):
 * <pre>
 * Request ::= SEQUENCE {
 *     reqCert                 CertID,
 *     singleRequestExtensions [0] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class OcspCertRequest {

    private final OcspCertID _certId;
    private X509Extensions _extensions;

    /**
     * Конструктор
     * @param certId Идентификатор сертификата
     */
    public OcspCertRequest(OcspCertID certId) {
        this._certId = certId;
    }

    /**
     * Задает расширения единичного запроса
     * @param extensions Расширения
     */
    public void setExtensions(X509Extensions extensions) {
        this._extensions = extensions;
    }

    /**
     * Структура ASN.1
     * @return Request
     * @throws IOException Ошибка кодирования расширений
     */
    public Request toAsn1() throws IOException {
        return new Request(_certId.toAsn1(), _extensions == null ? null : _extensions.toAsn1());
    }
}
