package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * Статус ответа OCSP (RFC 6960, OCSPResponseStatus)
 */
public enum OcspResponseStatus {

    /** Ответ содержит подтверждения */
    Successful(0, "Запрос выполнен успешно"),
    /** Запрос сформирован неверно */
    MalformedRequest(1, "Запрос OCSP сформирован неверно"),
    /** Внутренняя ошибка сервера */
    InternalError(2, "Внутренняя ошибка сервера OCSP"),
    /** Повторите запрос позже */
    TryLater(3, "Сервер OCSP просит повторить запрос позже"),
    /** Запрос должен быть подписан */
    SigRequired(5, "Запрос OCSP должен быть подписан"),
    /** Запрос не авторизован */
    Unauthorized(6, "Запрос OCSP не авторизован");

    private final int _value;
    private final String _description;

    private static final TreeMap<Integer, OcspResponseStatus> _map = new TreeMap<Integer, OcspResponseStatus>();

    static {
        for (OcspResponseStatus status : OcspResponseStatus.values()) {
            _map.put(status.value(), status);
        }
    }

    OcspResponseStatus(int value, String description) {
        this._value = value;
        this._description = description;
    }

    /**
     * Возвращает числовое значение
     * @return Числовое значение
     */
    public int value() {
        return _value;
    }

    /**
     * Возвращает описание статуса
     * @return Описание
     */
    public String description() {
        return _description;
    }

    /**
     * Возвращает OcspResponseStatus по numericValue
     * @param numericValue Числовое значение
     * @return OcspResponseStatus либо null
     */
    public static OcspResponseStatus lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
