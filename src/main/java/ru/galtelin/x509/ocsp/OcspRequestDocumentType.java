package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

/**
 * Вид проверки документов
 */
public enum OcspRequestDocumentType {

    /** Расширенная проверка подписанного документа */
    CheckExtendedDoc(0);

    private final int _value;

    private static final TreeMap<Integer, OcspRequestDocumentType> _map = new TreeMap<Integer, OcspRequestDocumentType>();

    static {
        for (OcspRequestDocumentType item : OcspRequestDocumentType.values()) {
            _map.put(item.value(), item);
        }
    }

    OcspRequestDocumentType(int value) {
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
     * Возвращает OcspRequestDocumentType по numericValue
     * @param numericValue Числовое значение
     * @return OcspRequestDocumentType либо null
     */
    public static OcspRequestDocumentType lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
