package ru.galtelin.crypto.enums;

import java.util.TreeMap;

/**
 * Алгоритм и набор параметров хеширования
 */
public enum DigestParamSet {

    /** ГОСТ Р 34.11-94, параметры КриптоПро */
    HASH_GOST3411_1994_256(0),
    /** ГОСТ Р 34.11-2012, 256 бит */
    HASH_GOST3411_2012_256(1),
    /** ГОСТ Р 34.11-2012, 512 бит */
    HASH_GOST3411_2012_512(2);

    private final int _value;

    private static final TreeMap<Integer, DigestParamSet> _map = new TreeMap<Integer, DigestParamSet>();

    static {
        for (DigestParamSet paramSet : DigestParamSet.values()) {
            _map.put(paramSet.value(), paramSet);
        }
    }

    DigestParamSet(int value) {
        this._value = value;
    }

    /**
     * Возвращает числовое значение DigestParamSet
     * @return Числовое значение
     */
    public int value() {
        return _value;
    }

    /**
     * Возвращает DigestParamSet по numericValue
     * @param numericValue Числовое значение
     * @return DigestParamSet либо null
     */
    public static DigestParamSet lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
