package ru.galtelin.x509.ocsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Запрос OCSP (RFC 6960):
 * <pre>
 * OCSPRequest ::= SEQUENCE {
 *     tbsRequest        TBSRequest,
 *     optionalSignature [0] EXPLICIT Signature OPTIONAL }
 * TBSRequest ::= SEQUENCE {
 *     version           [0] EXPLICIT Version DEFAULT v1,
 *     requestorName     [1] EXPLICIT GeneralName OPTIONAL,
 *     requestList       SEQUENCE OF Request,
 *     requestExtensions [2] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class OcspRequest {

    private int _version = 0;
    private final List<OcspCertRequest> _certRequestList = new ArrayList<OcspCertRequest>();

    /**
     * Задает версию запроса (0 - v1)
     * @param version Версия
     */
    public void setVersion(int version) {
        this._version = version;
    }

    /**
     * Список единичных запросов
     * @return Изменяемый список
     */
    public List<OcspCertRequest> getCertRequestList() {
        return _certRequestList;
    }

    /**
     * Кодирует запрос в DER
     * @return Кодировка запроса
     * @throws IOException Ошибка кодирования
     */
    public byte[] asn1Encode() throws IOException {
        ASN1EncodableVector requests = new ASN1EncodableVector();
        for (OcspCertRequest request : _certRequestList) {
            requests.add(request.toAsn1());
        }
        ASN1EncodableVector tbsRequest = new ASN1EncodableVector();
        // Версия по умолчанию (v1) в DER не кодируется
        if (_version != 0) {
            tbsRequest.add(new DERTaggedObject(true, 0, new ASN1Integer(_version)));
        }
        tbsRequest.add(new DERSequence(requests));
        return new DERSequence(new DERSequence(tbsRequest)).getEncoded(ASN1Encoding.DER);
    }
}
