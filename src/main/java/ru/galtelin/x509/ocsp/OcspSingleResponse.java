package ru.galtelin.x509.ocsp;

import java.util.Calendar;

import org.bouncycastle.asn1.ocsp.CertStatus;
import org.bouncycastle.asn1.ocsp.RevokedInfo;
import org.bouncycastle.asn1.ocsp.SingleResponse;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.ReasonCode;

/**
 * Единичный ответ (RFC 6960):
 * <pre>
 * SingleResponse ::= SEQUENCE {
 *     certID                CertID,
 *     certStatus            CertStatus,
 *     thisUpdate            GeneralizedTime,
 *     nextUpdate        [0] EXPLICIT GeneralizedTime OPTIONAL,
 *     singleExtensions  [1] EXPLICIT Extensions OPTIONAL }
 * CertStatus ::= CHOICE { good [0] NULL, revoked [1] RevokedInfo, unknown [2] UnknownInfo }
 * RevokedInfo ::= SEQUENCE { revocationTime GeneralizedTime, revocationReason [0] EXPLICIT CRLReason OPTIONAL }
 * </pre>
 */
public class OcspSingleResponse {

    private final OcspCertStatus _certStatus;
    private ReasonCode _revocationReason;
    private Calendar _revocationTime;
    private final X509Extensions _extensions;

    OcspSingleResponse(SingleResponse response) throws Asn1Exception {
        CertStatus status = response.getCertStatus();
        _certStatus = Helper.known(OcspCertStatus.lookup(status.getTagNo()));
        if (_certStatus == OcspCertStatus.Revoked) {
            RevokedInfo info = RevokedInfo.getInstance(status.getStatus());
            _revocationTime = Helper.toCalendar(info.getRevocationTime());
            if (info.getRevocationReason() != null) {
                _revocationReason = Helper.known(ReasonCode.lookup(info.getRevocationReason().getValue().intValueExact()));
            }
        }
        _extensions = X509Extensions.fromAsn1(response.getSingleExtensions());
    }

    /**
     * Статус сертификата
     * @return OcspCertStatus
     */
    public OcspCertStatus getCertStatus() {
        return _certStatus;
    }

    /**
     * Причина отзыва
     * @return ReasonCode либо null
     */
    public ReasonCode getRevocationReason() {
        return _revocationReason;
    }

    /**
     * Время отзыва
     * @return Calendar либо null
     */
    public Calendar getRevocationTime() {
        return _revocationTime;
    }

    /**
     * Расширения единичного ответа
     * @return X509Extensions
     */
    public X509Extensions getExtensions() {
        return _extensions;
    }
}
