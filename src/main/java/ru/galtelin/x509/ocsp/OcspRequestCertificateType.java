package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

/**
 * Тип запрашиваемого сертификата
 */
public enum OcspRequestCertificateType {

    /** Любой сертификат X.509 */
    X509(0),
    /** Квалифицированный сертификат X.509 */
    Qualified(1),
    /** Неквалифицированный сертификат X.509 */
    NotQualified(2),
    /** Сертификат Бикрипт */
    Bicrypt(3);

    private final int _value;

    private static final TreeMap<Integer, OcspRequestCertificateType> _map = new TreeMap<Integer, OcspRequestCertificateType>();

    static {
        for (OcspRequestCertificateType item : OcspRequestCertificateType.values()) {
            _map.put(item.value(), item);
        }
    }

    OcspRequestCertificateType(int value) {
        this._value = value;
    }

    /**
     * Возвращает числовое значение (значение ENUMERATED)
     * @return Числовое значение
     */
    public int value() {
        return _value;
    }

    /**
     * Возвращает OcspRequestCertificateType по numericValue
     * @param numericValue Числовое значение
     * @return OcspRequestCertificateType либо null
     */
    public static OcspRequestCertificateType lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
