package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * Результат проверки ЭП
 */
public enum CheckFileResult {

    /** Подпись верна, сертификат действителен */
    SignatureValid(0, "Подпись верна"),
    /** Подпись не верна */
    SignatureNotValid(1, "Подпись не верна"),
    /** Сертификат подписанта отозван */
    CertRevoked(2, "Сертификат подписанта отозван"),
    /** Сертификат подписанта не найден */
    CertNotFound(3, "Сертификат подписанта не найден"),
    /** Сертификат подписанта не действует на момент проверки */
    CertNotValidAtCheckTime(4, "Сертификат подписанта не действует на момент проверки"),
    /** Нет подписанных данных или их хеша */
    DataAbsent(5, "Не переданы подписанные данные или их хеш"),
    /** Сертификат не зарегистрирован в крипто-сети бизнес-продукта */
    CertNoRegistredInCryptoNetToBusinessProduct(6, "Сертификат не зарегистрирован в крипто-сети бизнес-продукта");

    private final int _value;
    private final String _description;

    private static final TreeMap<Integer, CheckFileResult> _map = new TreeMap<Integer, CheckFileResult>();

    static {
        for (CheckFileResult result : CheckFileResult.values()) {
            _map.put(result.value(), result);
        }
    }

    CheckFileResult(int value, String description) {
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
     * Возвращает описание результата
     * @return Описание
     */
    public String description() {
        return _description;
    }

    /**
     * Возвращает CheckFileResult по numericValue
     * @param numericValue Числовое значение
     * @return CheckFileResult либо null
     */
    public static CheckFileResult lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
