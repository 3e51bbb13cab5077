package ru.galtelin.ocsp;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.extensions.ReasonCode;

/**
 * Result of one check. Revocation reason and time are set only by the three-argument constructor;
 * otherwise both are null.
 */
public class OcspCheckStatus {

    /**
     * Конструктор
     * @param status Статус сертификата
     */
    public OcspCheckStatus(OcspCertStatus status){
        this._status = status;
        this._revocationReason = null;
        this._revocationTime = null;
    }

    /**
     * Конструктор
     * @param status Статус сертификата
     * @param revocationTime Время отзыва
     * @param reasonCode Причина отзыва
     */
    public OcspCheckStatus(OcspCertStatus status, ReasonCode reasonCode, Calendar revocationTime){
        // Arguments come in the order status, reason, time, which differs from the order of the
        // @param tags above.
        this._status = status;
        this._revocationReason = reasonCode;
        this._revocationTime = revocationTime;
    }

    private OcspCertStatus _status;
    private Calendar _revocationTime;
    private ReasonCode _revocationReason;

    /**
     * Получить статус
     * @return OcspCertStatus
     */
    public OcspCertStatus getStatus(){
        return this._status;
    }

    /**
     * Получить причину отзыва
     *
     * @return ReasonCode
     * @see ReasonCode
     */
    public ReasonCode getReason() {
        return this._revocationReason;
    }

    /**
     * Получить время отзыва
     * @return Calendar
     */
    public Calendar getRevocationTime() {return _revocationTime;}

}
