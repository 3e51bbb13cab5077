package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * Статус сертификата (RFC 6960, CertStatus)
 */
public enum OcspCertStatus {

    /** Сертификат действителен */
    Good(0),
    /** Сертификат отозван */
    Revoked(1),
    /** Сертификат неизвестен */
    Unknown(2);

    private final int _value;

    private static final TreeMap<Integer, OcspCertStatus> _map = new TreeMap<Integer, OcspCertStatus>();

    static {
        for (OcspCertStatus status : OcspCertStatus.values()) {
            _map.put(status.value(), status);
        }
    }

    OcspCertStatus(int value) {
        this._value = value;
    }

    /**
     * Возвращает числовое значение (номер варианта CHOICE CertStatus)
     * @return Числовое значение
     */
    public int value() {
        return _value;
    }

    /**
     * Возвращает OcspCertStatus по numericValue
     * @param numericValue Числовое значение
     * @return OcspCertStatus либо null
     */
    public static OcspCertStatus lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
