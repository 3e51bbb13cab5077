package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * Вид момента времени проверки
 */
public enum OcspCheckTimeType {

    /** Текущий момент */
    Now(0),
    /** Момент подписания (атрибут signingTime подписи) */
    SignTime(1),
    /** Заданный момент */
    CertainTime(2);

    private final int _value;

    private static final TreeMap<Integer, OcspCheckTimeType> _map = new TreeMap<Integer, OcspCheckTimeType>();

    static {
        for (OcspCheckTimeType type : OcspCheckTimeType.values()) {
            _map.put(type.value(), type);
        }
    }

    OcspCheckTimeType(int value) {
        this._value = value;
    }

    /**
     * Возвращает числовое значение
     * @return Числовое значение
     */
    public int value() {
        return _value;
    }

    /**
     * Возвращает OcspCheckTimeType по numericValue
     * @param numericValue Числовое значение
     * @return OcspCheckTimeType либо null
     */
    public static OcspCheckTimeType lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
